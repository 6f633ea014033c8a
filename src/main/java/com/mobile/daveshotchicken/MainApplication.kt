/*
 * Starts crash reporting, Radar, SoLoader and Flybuy when the process launches, then hosts React
 * Native. The pickup manager gets a callback that turns each order update into a custom
 * live-status notification. The order's state is reduced to a progress step of 0 to 2. That step
 * selects the title and subtitle and lights the step icons. The ready-by time is taken from the
 * first available order timestamp, and the same text feeds both a collapsed and an expanded
 * layout.
 */
package com.mobile.daveshotchicken

import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager

import io.radar.sdk.Radar

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * [MainApplication] initializes crash reporting, Radar, SoLoader and the Flybuy SDK, and hosts React Native.
 */
class MainApplication : Application(), ReactApplication {

    /**
     * Takes packages from the autolinked list and runs the old architecture on Hermes, with
     * developer support off.
     */
    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            override fun getPackages(): List<ReactPackage> {
                return PackageList(this).packages
            }

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
        }

    /**
     * Built on each access from reactNativeHost, so both hosts share one package list and
     * configuration.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()
        // Started before the other SDKs, so failures during their setup can be reported.
        Bugsnag.start(this)
        Radar.initialize(this, "YOUR_RADAR_PUBLISHABLE_KEY")
        // Must run before any React Native native library is loaded.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        FlyBuyCore.configure(this, "YOUR_FLYBUY_APP_TOKEN")
        // The pickup manager is configured before the live status updater is registered on it.
        PickupManager.getInstance().apply { configure(applicationContext) }
        // Renders the live order status notification with custom views
        PickupManager.getInstance().configureLiveStatusNotificationUpdater { builder, order ->
            val mode = order?.pickupType?.lowercase()
            // A state of null or unknown maps to step 1, so it shows as "preparing".
            val progress = liveStatusProgress(order?.state)
            // Matching ignores case; a null or any non-curbside type shows "Pickup".
            val orderingMode = if (mode == "curbside") "Curbside" else "Pickup"
            // May be an empty string when the order has no timestamp; only the collapsed view
            // hides it.
            val eta = liveStatusReadyBy(order)
            val title = liveStatusTitle(progress)
            val subtitle = liveStatusSubtitle(progress)

            val collapsed = buildCollapsedView(orderingMode, eta, title, progress)
            // The expanded layout also serves as the heads-up view, so only the collapsed form
            // omits the subtitle.
            val expanded = buildExpandedView(orderingMode, eta, title, subtitle, progress)
            // The decorated style keeps the system header around the custom views, and colorizing
            // uses black as the tint.
            builder
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(collapsed)
                .setCustomBigContentView(expanded)
                .setCustomHeadsUpContentView(expanded)
                .setShowWhen(false)
                .setColorized(true)
                .setColor(Color.BLACK)
        }
        // Configured with the application context, after all pickup setup has finished.
        NotifyManager.getInstance().apply { configure(this@MainApplication.applicationContext) }
    }

    /**
     * Matching ignores case, e.g. "READY" becomes 2 and "created" becomes 0; all other values
     * become 1.
     */
    private fun liveStatusProgress(state: String?): Int = when (state?.lowercase()) {
        "created" -> 0
        "ready" -> 2
        else -> 1
    }

    /**
     * Any value other than 0 or 2 gets the middle text, matching the fallback in
     * liveStatusProgress.
     */
    private fun liveStatusTitle(progress: Int): String = when (progress) {
        0 -> "Order confirmed"
        2 -> "Ready for pickup"
        else -> "Preparing your order"
    }

    private fun liveStatusSubtitle(progress: Int): String = when (progress) {
        0 -> "Coming right up!"
        2 -> "See you soon!"
        else -> "Magic is happening."
    }

    private fun liveStatusReadyBy(order: Order?): String {
        // Prefers the estimated ready time, then the pickup window start, then its end; a null
        // order yields null.
        val readyAt = order?.estimatedReadyAt
            ?: order?.pickupWindow?.start
            ?: order?.pickupWindow?.end
        return liveStatusEta(readyAt)
    }

    private fun liveStatusEta(readyAt: Instant?): String {
        // A null time produces an empty string, which callers treat as "no ETA".
        if (readyAt == null) return ""
        // Uses the device's zone and default locale, so 17:05 local time renders as "Ready by 5:05
        // PM" in an English locale.
        val formatter = DateTimeFormatter.ofPattern("h:mm a").withZone(ZoneId.systemDefault())
        return "Ready by ${formatter.format(readyAt)}"
    }

    private fun buildCollapsedView(
        orderingMode: String,
        eta: String,
        title: String,
        progress: Int
    ): RemoteViews {
        // The layout is inflated by the notification host, so only views present in this layout
        // can be set.
        val views = RemoteViews(packageName, R.layout.notification_flybuy_live_status_collapsed)
        views.setTextViewText(R.id.tv_mode_collapsed, orderingMode)
        views.setTextViewText(R.id.tv_eta_collapsed, eta)
        views.setTextViewText(R.id.tv_status_collapsed, title)
        // Hides the ETA line when it is blank, so no empty gap appears in the compact row.
        views.setViewVisibility(R.id.tv_eta_collapsed, if (eta.isBlank()) View.GONE else View.VISIBLE)
        applyProgress(
            views,
            progress,
            receiptId = R.id.step_receipt_collapsed,
            conn1Id = R.id.connector_1_collapsed,
            mixId = R.id.step_mix_collapsed,
            conn2Id = R.id.connector_2_collapsed,
            checkId = R.id.step_check_collapsed
        )
        return views
    }

    private fun buildExpandedView(
        orderingMode: String,
        eta: String,
        title: String,
        subtitle: String,
        progress: Int
    ): RemoteViews {
        val views = RemoteViews(packageName, R.layout.notification_flybuy_live_status_expanded)
        views.setTextViewText(R.id.tv_ordering_mode, orderingMode)
        views.setTextViewText(R.id.tv_eta, eta)
        views.setTextViewText(R.id.tv_status_title, title)
        views.setTextViewText(R.id.tv_status_subtitle, subtitle)
        applyProgress(
            views,
            progress,
            receiptId = R.id.step_receipt,
            conn1Id = R.id.connector_1,
            mixId = R.id.step_mix,
            conn2Id = R.id.connector_2,
            checkId = R.id.step_check
        )
        return views
    }

    /**
     * Lights the steps cumulatively. The receipt is always active; connector 1 and mix turn active
     * at step 1 or above, and connector 2 and check at step 2. For example, step 1 leaves
     * connector 2 and check inactive.
     */
    private fun applyProgress(
        views: RemoteViews,
        progress: Int,
        receiptId: Int,
        conn1Id: Int,
        mixId: Int,
        conn2Id: Int,
        checkId: Int
    ) {
        views.setImageViewResource(receiptId, R.drawable.ic_step_receipt_active)
        val mixActive = progress >= 1
        // RemoteViews has no direct background setter, so it calls the view's
        // setBackgroundResource by name.
        views.setInt(conn1Id, "setBackgroundResource", if (mixActive) R.drawable.ic_connector_active else R.drawable.ic_connector_inactive)
        views.setImageViewResource(mixId, if (mixActive) R.drawable.ic_step_mix_active else R.drawable.ic_step_mix_inactive)
        val checkActive = progress >= 2
        views.setInt(conn2Id, "setBackgroundResource", if (checkActive) R.drawable.ic_connector_active else R.drawable.ic_connector_inactive)
        views.setImageViewResource(checkId, if (checkActive) R.drawable.ic_step_check_active else R.drawable.ic_step_check_inactive)
    }
}
