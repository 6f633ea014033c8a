/*
 * Checks the started app through its visible effects: SDK start-up and the first API requests, the
 * text and step images of the order notification, how order state, pickup type and ready time are
 * shown, the React Native packages and entry module, and how the notify module turns a region into
 * geofences. The notification rules are tested without posting: orderNotification pulls the
 * callback the app registered on PickupManager and runs it on a fresh builder, so any Order copy
 * can be drawn regardless of permissions. Each test starts the app itself, and the base class
 * resets shared state afterwards.
 */
package com.mobile.daveshotchicken

import android.widget.ImageView
import android.widget.FrameLayout
import androidx.core.app.NotificationCompat
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.melvedor.rnflybuynotify.RnFlybuyNotifyModule
import com.melvedor.rnflybuynotify.RnFlybuyNotifyPackage
import com.melvedor.rnflybuypickup.RnFlybuyPickupPackage
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.PickupWindow
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import io.radar.sdk.Radar
import java.time.Instant
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.ShadowLocationServices

class AppTest : AppTestBase() {
    /** The order notification as MainApplication's renderer, registered on PickupManager, draws it. */
    private fun orderNotification(order: Order?): android.app.Notification {
        // Needs startApp first: before the app registers a callback the field is null, and the
        // cast then throws.
        @Suppress("UNCHECKED_CAST")
        val updater = PickupManager::class.java.getDeclaredField("liveStatusUpdater").apply { isAccessible = true }
            .get(PickupManager.getInstance()) as (NotificationCompat.Builder, Order?) -> Unit
        val builder = NotificationCompat.Builder(app, PickupManager.NOTIFICATION_CHANNEL_ORDER)
        updater(builder, order)
        return builder.build()
    }

    private fun orderViews(order: Order?): Pair<Map<String, String>, Map<String, String>> =
        orderNotification(order).let { viewTexts(it.contentView, app) to viewTexts(it.bigContentView, app) }

    /**
     * Inflates the views into a throwaway FrameLayout and returns the resource id Robolectric
     * recorded for the image's drawable, or for its background when background is true, which is
     * how the connectors are checked; a missing view fails at !!.
     */
    private fun stepDrawable(views: android.widget.RemoteViews, viewId: Int, background: Boolean = false): Int {
        val view = views.apply(app, FrameLayout(app)).findViewById<ImageView>(viewId)!!
        return shadowOf(if (background) view.background else view.drawable).createdFromResId
    }

    @Test
    fun startConfiguresEverySdk() {
        startApp()
        assertTrue(Bugsnag.isStarted())
        assertTrue(Radar.isInitialized())
        assertTrue(SoLoader.isInitialized())
        assertNotNull(notificationManager.getNotificationChannel(NotifyManager.NOTIFICATION_CHANNEL_NOTIFY))
        // Waits only for the orders request; the config request must already have been recorded by
        // the time that request appears.
        waitFor("the config and orders fetched with the app token") { "GET /api/v1/orders?open=true" in server.requests }
        assertTrue("GET /api/v1/sdk/config" in server.requests)
    }

    @Test
    fun openOrderNotificationUsesTheAppsViews() {
        // UTC makes the formatted clock times in the assertions independent of the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        startApp()
        grantLocationAndNotifications()
        val notification = waitFor("the order notification") { posted(PickupManager.NOTIFICATION_ID_ORDER_IN_PROGRESS) }
        val collapsed = viewTexts(notification.contentView, app)
        assertEquals("Curbside", collapsed["tv_mode_collapsed"])
        assertEquals("Ready by 5:25 PM", collapsed["tv_eta_collapsed"])
        assertEquals("Order confirmed", collapsed["tv_status_collapsed"])
        val expanded = viewTexts(notification.bigContentView, app)
        assertEquals("Coming right up!", expanded["tv_status_subtitle"])
        assertEquals(R.drawable.ic_step_receipt_active, stepDrawable(notification.bigContentView, R.id.step_receipt))
        // The first connector stays inactive at the confirmed stage.
        assertEquals(R.drawable.ic_connector_inactive, stepDrawable(notification.bigContentView, R.id.connector_1, background = true))
        assertEquals(R.drawable.ic_step_mix_inactive, stepDrawable(notification.contentView, R.id.step_mix_collapsed))
    }

    @Test
    fun orderStateModeAndReadyTimeRules() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        startApp()
        grantLocationAndNotifications()
        val order = waitFor("the open order") { FlyBuyCore.orders.open.value?.firstOrNull() }

        // The renderer must match READY and preparing whatever their case and show pickupType
        // CurbSide as Curbside, while a null pickupType shows Pickup.
        val (readyCollapsed, readyExpanded) = orderViews(order.copy(state = "READY", pickupType = null))
        assertEquals("Pickup", readyCollapsed["tv_mode_collapsed"])
        assertEquals("Ready for pickup", readyExpanded["tv_status_title"])
        assertEquals("See you soon!", readyExpanded["tv_status_subtitle"])

        val (preparing, _) = orderViews(order.copy(state = "preparing", pickupType = "CurbSide"))
        assertEquals("Curbside", preparing["tv_mode_collapsed"])
        assertEquals("Preparing your order", preparing["tv_status_collapsed"])

        // With no estimatedReadyAt, the window's start is shown: 18:05Z in UTC gives 6:05 PM, and
        // the end time is not used.
        val window = PickupWindow(Instant.parse("2026-12-16T18:05:00Z"), Instant.parse("2026-12-16T18:20:00Z"))
        val (byWindow, _) = orderViews(order.copy(estimatedReadyAt = null, pickupWindow = window))
        assertEquals("Ready by 6:05 PM", byWindow["tv_eta_collapsed"])

        // With neither time, the collapsed ETA view is hidden with empty text, shown here as
        // "(hidden) ", while the expanded one stays visible and empty.
        val (noEtaCollapsed, noEtaExpanded) = orderViews(order.copy(estimatedReadyAt = null, pickupWindow = null))
        assertEquals("(hidden) ", noEtaCollapsed["tv_eta_collapsed"])
        assertEquals("", noEtaExpanded["tv_eta"])

        // At the ready state, the check step and the second connector are drawn active.
        val views = orderNotification(order.copy(state = "ready")).bigContentView
        assertEquals(R.drawable.ic_step_check_active, stepDrawable(views, R.id.step_check))
        assertEquals(R.drawable.ic_connector_active, stepDrawable(views, R.id.connector_2, background = true))
    }

    @Test
    fun reactNativeHostHoldsTheAppsPackages() {
        val host = (startApp() as ReactApplication).reactNativeHost
        // getPackages and getJSMainModuleName are protected, so they are called by reflection.
        val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
            .invoke(host) as List<*>
        // This is compared as a list, so the packages' order matters as well as their classes.
        assertEquals(
            listOf(MainReactPackage::class.java, RnFlybuyNotifyPackage::class.java, RnFlybuyPickupPackage::class.java),
            packages.map { it!!.javaClass },
        )
        val main = ReactNativeHost::class.java.getDeclaredMethod("getJSMainModuleName").apply { isAccessible = true }
        assertEquals("index", main.invoke(host))
    }

    @Test
    fun notifyModuleFencesTheSitesInARegion() {
        startApp()
        grantLocationAndNotifications()
        val context = BridgeReactContext(app)
        // The notify package returns no module for the pickup module's name.
        assertNull(RnFlybuyNotifyPackage().getModule("RnFlybuyPickup", context))
        val module = RnFlybuyNotifyPackage().getModule("RnFlybuyNotify", context) as RnFlybuyNotifyModule
        waitFor("the SDK config") { FlyBuyCore.config.current.value }
        val region = JavaOnlyMap.of("latitude", 34.06, "longitude", -118.28, "radius", 4000)
        val notification = JavaOnlyMap.of("title", "Nearby", "message", "Stop by", "data", JavaOnlyMap.of("screen", "menu"))

        val result = TestPromise()
        module.createForSitesInRegion(region, notification, result.promise)
        waitFor("the promise") { result.settled }
        // The promise resolves with a count of two, and the fence request ids are registered in
        // the order 3 then 2.
        assertEquals("resolve" to listOf(2), result.settled)
        assertEquals(listOf("3", "2"), ShadowLocationServices.registeredRequestIds())

        val rejected = TestPromise()
        // The test requires a rejection for this data, which lacks a message and holds a number,
        // without fixing which of the two causes it.
        val badData = JavaOnlyMap.of("title", "Nearby", "data", JavaOnlyMap.of("count", 3))
        module.createForSitesInRegion(region, badData, rejected.promise)
        // There is no wait here, so the rejection must have settled before createForSitesInRegion
        // returned.
        assertEquals("reject", rejected.settled!!.first)
    }
}
