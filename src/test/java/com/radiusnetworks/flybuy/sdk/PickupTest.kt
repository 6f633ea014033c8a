/*
 * Drives the pickup side of the app through a full start under Robolectric, with each test calling
 * startApp before it touches FlyBuyCore, the test server or the notification manager. Orders reach
 * the tests through FlyBuyCore.orders.open and are polled with waitFor, since loading is
 * asynchronous. Live status tests either read the notification actually posted under
 * NOTIFICATION_ID_ORDER_IN_PROGRESS or render one directly with build to vary the order and
 * options. The rest cover the React Native pickup module, paged site fetches, config listener
 * replay and the beacon region tables in PickupDatabase.
 */
package com.radiusnetworks.flybuy.sdk

import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.facebook.react.bridge.BridgeReactContext
import com.melvedor.rnflybuypickup.RnFlybuyPickupModule
import com.melvedor.rnflybuypickup.RnFlybuyPickupPackage
import com.mobile.daveshotchicken.AppTestBase
import com.mobile.daveshotchicken.TestPromise
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.pickup_config.PickupConfig
import com.radiusnetworks.flybuy.sdk.data.room.database.PickupDatabase
import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.OrderAndBeaconRegions
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.data.room.domain.toFormattedTimeWithDateIfNotToday
import com.radiusnetworks.flybuy.sdk.livestatus.LiveStatusManager
import com.radiusnetworks.flybuy.sdk.livestatus.LiveStatusOptions
import com.radiusnetworks.flybuy.sdk.livestatus.LiveStatusViewModel
import com.radiusnetworks.flybuy.sdk.livestatus.R as LiveStatusR
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import java.util.Locale
import java.util.UUID
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PickupTest : AppTestBase() {
    /**
     * Takes the first element of the open orders once there is one; an unset or empty list gives
     * null here, which is what waitFor keeps polling past.
     */
    private fun openOrder(): Order = waitFor("the open order") { FlyBuyCore.orders.open.value?.firstOrNull() }

    /**
     * Inflates the RemoteViews into a throwaway FrameLayout parent and reads the colour of the
     * image's PorterDuffColorFilter; a missing view or a filter of another kind throws and fails
     * the test.
     */
    private fun tintOf(views: android.widget.RemoteViews, id: Int): Int =
        (views.apply(app, FrameLayout(app)).findViewById<ImageView>(id)!!.colorFilter as PorterDuffColorFilter).color

    /**
     * Renders a notification without posting it, with the locale fixed to US, so a test can change
     * the order or the options freely and then inspect the built content views.
     */
    private fun build(order: Order, options: LiveStatusOptions) =
        NotificationCompat.Builder(app, PickupManager.NOTIFICATION_CHANNEL_ORDER).also {
            LiveStatusViewModel(order, Locale.US, options).buildNotification(app, it)
        }.build()

    @Test
    fun liveStatusShowsTheOrdersProgress() {
        startApp()
        grantLocationAndNotifications()
        val order = openOrder()
        // The red tint set here is the colour later expected on the placed step; the notification
        // is read only after this configure call.
        LiveStatusManager.getInstance().configure(app, LiveStatusOptions.Builder().setStatusTintColor(Color.RED).build())
        val notification = posted(PickupManager.NOTIFICATION_ID_ORDER_IN_PROGRESS)!!
        val expanded = viewTexts(notification.bigContentView, app)
        assertEquals("Dave's Hot Chicken Hollywood", expanded["textDisplayName"])
        assertEquals("A-17", expanded["textOrderId"])
        assertEquals("Order received", expanded["textOrderStatus"])
        // The expected ready time is formatted with the same helper and the device's first locale,
        // so the assertion follows whatever date the test runs on instead of a fixed string.
        val readyAt = order.estimatedReadyAt.toFormattedTimeWithDateIfNotToday(app.resources.configuration.locales[0])
        assertEquals(readyAt, expanded["textEstimatedReadyTime"])
        // With the status "Order received", the placed circle takes the configured tint while the
        // preparing circle, not yet reached, keeps the inactive colour resource.
        assertEquals(Color.RED, tintOf(notification.bigContentView, LiveStatusR.id.imageViewCirclePlaced))
        val inactive = ContextCompat.getColor(app, LiveStatusR.color.flybuy_live_status_tint_inactive)
        assertEquals(inactive, tintOf(notification.bigContentView, LiveStatusR.id.imageViewCirclePreparing))
        val collapsed = viewTexts(notification.contentView, app)
        assertEquals("Order received", collapsed["textOrderStatus"])
        // While a ready time exists, the collapsed view's order id comes back with the "(hidden) "
        // prefix; the no-ready-time case in the next test expects the bare id.
        assertEquals("(hidden) A-17", collapsed["textOrderId"])
    }

    @Test
    fun defaultNotificationAndTintRules() {
        startApp()
        val order = openOrder()
        // Keeping only the first two orderProgressStates makes the view model fall back to a plain
        // notification, with no big content view and a generic title.
        val plain = build(order.copy(site = order.site.copy(pickupConfig = PickupConfig(order.site.pickupConfig.orderProgressStates.take(2)))),
            LiveStatusOptions.Builder().setStatusTintColor(Color.RED).build())
        assertNull(plain.bigContentView)
        assertEquals("Order in progress", plain.extras.getString(NotificationCompat.EXTRA_TITLE))

        // The "ready" state puts the check on the ready circle; with no tint set in the options,
        // it takes the active colour resource.
        val ready = order.copy(state = "ready")
        val unset = build(ready, LiveStatusOptions.Builder().build())
        val active = ContextCompat.getColor(app, LiveStatusR.color.flybuy_live_status_tint_active)
        assertEquals(active, tintOf(unset.bigContentView, LiveStatusR.id.imageViewCircleReady))
        // Only the first nine characters are compared, exactly the length of "(hidden) ", since
        // the rest is the formatted time.
        assertEquals("(hidden) ", viewTexts(unset.bigContentView, app)["textEstimatedReadyTime"]?.take(9))
        val noEta = build(order.copy(estimatedReadyAt = null), LiveStatusOptions.Builder().build())
        assertEquals("the order id shows when no ready time does", "A-17", viewTexts(noEta.contentView, app)["textOrderId"])

        // Both tints are set, and before the night qualifier is applied the light tint, red, is
        // expected.
        val both = LiveStatusOptions.Builder().setStatusTintColor(Color.RED).setStatusTintColorDarkMode(Color.GREEN).build()
        assertEquals(Color.RED, tintOf(build(ready, both).bigContentView, LiveStatusR.id.imageViewCircleReady))
        // Switches the Robolectric configuration to night mode for the rest of this test, so
        // builds after this line pick the dark tint, green.
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(Color.GREEN, tintOf(build(ready, both).bigContentView, LiveStatusR.id.imageViewCircleReady))
        // With no dark tint set, night mode still gives the light tint, red.
        val lightOnly = LiveStatusOptions.Builder().setStatusTintColor(Color.RED).build()
        assertEquals(Color.RED, tintOf(build(ready, lightOnly).bigContentView, LiveStatusR.id.imageViewCircleReady))
    }

    @Test
    fun pickupModuleReevaluatesTheOrderNotification() {
        startApp()
        val context = BridgeReactContext(app)
        // The package gives null for this module name, so only the pickup module is exercised
        // here.
        assertNull(RnFlybuyPickupPackage().getModule("RnFlybuyNotify", context))
        val module = RnFlybuyPickupPackage().getModule("RnFlybuyPickup", context) as RnFlybuyPickupModule
        openOrder()
        // An open order exists, yet no progress notification is posted while location permission
        // is missing.
        assertNull("no notification without location permission", posted(PickupManager.NOTIFICATION_ID_ORDER_IN_PROGRESS))

        grantLocationAndNotifications()
        val result = TestPromise()
        // TestPromise records which Promise method was called and with what arguments, so the
        // resolve value can be compared directly.
        module.onPermissionChanged(result.promise)
        assertEquals("resolve" to listOf("Ok"), result.settled)
        assertNotNull(posted(PickupManager.NOTIFICATION_ID_ORDER_IN_PROGRESS))

        // Checked right after the assignment with no waitFor, so the notification is expected to
        // be cancelled while the value is being set.
        FlyBuyCore.orders.open.value = emptyList()
        assertNull("cancelled once no order is open", posted(PickupManager.NOTIFICATION_ID_ORDER_IN_PROGRESS))
    }

    @Test
    fun sitesAreFetchedNearestFirstInPages() {
        startApp()
        // The site fetch goes through the API client, so the test waits until the config request
        // has been served.
        waitFor("the API client") { "GET /api/v1/sdk/config" in server.requests }
        // The callback's result is kept as a pair so that waitFor gets a non-null value even when
        // one side is null.
        fun fetch(page: Int): Pair<List<Site>?, SdkError?> {
            var result: Pair<List<Site>?, SdkError?>? = null
            // A 4000 m circle with page size 1: page 1 holds site 3, the nearest, page 2 holds
            // site 2, and page 3 is an empty list rather than null.
            FlyBuyCore.sites.fetch(CircularRegion(34.06, -118.28, 4000f), page, 1) { sites, error -> result = sites to error }
            return waitFor("the sites") { result }
        }
        assertEquals(listOf(3), fetch(1).first!!.map { it.id })
        val second = fetch(2).first!!.single()
        assertEquals(2, second.id)
        assertEquals(CircularRegion(34.0522, -118.2437, 120f), second.geofence)
        assertEquals(emptyList<Site>(), fetch(3).first)

        // A failing server makes the callback give null sites and an error carrying the HTTP
        // status, here 503.
        server.failWith = 503
        val (sites, error) = fetch(1)
        assertNull(sites)
        assertEquals(503, error!!.code)
    }

    @Test
    fun configListenerAddedAfterTheFetchStillGetsIt() {
        startApp()
        waitFor("the config") { FlyBuyCore.config.current.value }
        var received: Int? = null
        FlyBuyCore.config.addConfigChangeListener(Observer { received = it.first.notifyMaxSites })
        // Asserted with no wait, so a listener added after the config has arrived is expected to
        // receive the current value at once; 5 is the notifyMaxSites in the served config.
        assertEquals(5, received)
    }

    @Test
    fun beaconRegionsAreStoredPerOrder() {
        val database = PickupDatabase.getInstance(startApp())
        val dao = database.beaconRegionDao()
        val uuid = UUID.fromString("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6")
        // Room rejects database access on the main thread by default, so each DAO call runs on a
        // new thread that is joined before the test goes on.
        fun background(block: () -> Unit) = thread { block() }.join()
        background {
            // Writes orders 9001 and 9003 straight into the table; each row binds 13 values in the
            // order of the placeholders, with the remaining columns given as literals, and no
            // order 9002 is created.
            database.openHelper.writableDatabase.execSQL(
                "INSERT INTO orders (id, createdAt, updatedAt, customerState, state, alwaysShowVehicleInfoFields, " +
                    "customerNameEditingEnabled, pickupTypeSelectionEnabled, requireVehicleInfoIfVisible, " +
                    "locationTrackingEnabled, spotIdentifierEntryEnabled, spotIdentifierInputType, wrongSiteDetectionEnabled, " +
                    "distanceFilteringDisabled, wrongSiteSearchRadius, site_id, site_wrongSiteArrivalRadius, " +
                    "site_operationalStatus, site_prearrivalSeconds, site_pickupConfig, customer_name, customer_carType, " +
                    "customer_carColor, customer_licensePlate) VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0, 1, 0, ?, 0, 0, 0, ?, 0, ?, 0, ?, ?, ?, ?, ?), " +
                    "(?, ?, ?, ?, ?, 0, 0, 0, 0, 1, 0, ?, 0, 0, 0, ?, 0, ?, 0, ?, ?, ?, ?, ?)",
                arrayOf<Any>(
                    9001, "2026-12-16T17:00:00Z", "2026-12-16T17:00:00Z", "en_route", "created", "numeric", 1, "open", "{}", "Sam", "", "", "",
                    9003, "2026-12-16T17:00:00Z", "2026-12-16T17:00:00Z", "en_route", "ready", "alphanumeric", 1, "open", "{}", "Ana", "", "", "",
                )
            )
            // Three regions: minors 7 and 8 for order 9001, and one for order 9002, which has no
            // order row.
            dao.insertAll(BeaconRegion(uuid, 1, 7, 9001), BeaconRegion(uuid, 1, 8, 9001), BeaconRegion(uuid, null, null, 9002))
        }
        var forOrder: List<BeaconRegion> = emptyList()
        background { forOrder = dao.findBeaconRegionsForOrder(9001) }
        assertEquals(listOf(7, 8), forOrder.map { it.minor })
        // Deletes the minor-7 region, leaving order 9001 with minor 8 only.
        background { dao.delete(forOrder.first()) }

        var orders: List<OrderAndBeaconRegions>? = null
        dao.getOrderAndBeaconRegions().observeForever { orders = it }
        // Order 9001 maps to [8] after the deletion, 9003 is listed with no regions, and the
        // region of 9002 appears under no order because that order doesn't exist.
        val byOrder = waitFor("orders with their regions") { orders }.associate { it.order.id to it.beaconRegions.map { r -> r.minor } }
        assertEquals(mapOf(9001 to listOf(8), 9003 to emptyList<Int>()), byOrder)

        var all: List<BeaconRegion>? = null
        dao.getAll().observeForever { all = it }
        // Three inserted minus one deleted gives 2, so the region of the missing order 9002 is
        // still stored.
        assertEquals(2, waitFor("all regions") { all }.size)
        background { dao.deleteAll() }
        // The LiveData observer must see the table emptied by deleteAll before the test ends.
        waitFor("no regions") { all?.isEmpty() }
    }
}
