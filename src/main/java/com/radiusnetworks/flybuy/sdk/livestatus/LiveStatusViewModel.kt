/*
 * Turns one order into the content of a status notification. The constructor works out every
 * display value once: the texts, whether to fall back to a generic notification, and a level for
 * each of the three progress steps. buildNotification then either writes a generic title, text and
 * icon, or installs collapsed and expanded custom RemoteViews. The expanded view draws each step's
 * level-list drawable as a bitmap and tints it through getStatusTint. Nothing changes after
 * construction, so each order update needs a new instance.
 */
package com.radiusnetworks.flybuy.sdk.livestatus

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LevelListDrawable
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel
import com.radiusnetworks.flybuy.sdk.data.pickup_config.OrderProgressState
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.toFormattedTimeWithDateIfNotToday
import java.util.Locale

internal class LiveStatusViewModel(
    order: Order,
    locale: Locale,
    val options: LiveStatusOptions
) : ViewModel() {
    private val displayName: String
    private val orderId: String
    private val orderStatusString: String
    private val orderProgressStates: List<OrderProgressState>
    private val estimatedReadyTime: String
    private val showDefaultNotification: Boolean
    private val hideEstimatedReadyTime: Boolean

    /**
     * These levels select frames of the level-list drawables and feed getStatusTint, where 0 means
     * the inactive color. For example, state "preparing" gives placed 2, preparing 1 and ready 0.
     */
    private val placedLevel: Int
    private val preparingLevel: Int
    private val readyLevel: Int

    init {
        displayName = order.displayName ?: ""
        // The customer-facing identifier wins over partnerIdentifier. When both are null the id is
        // empty, which later hides the order-id row.
        orderId = order.partnerIdentifierForCustomer ?: order.partnerIdentifier ?: ""
        orderProgressStates = order.site.pickupConfig.orderProgressStates
        // The generic notification is used when fewer than three progress states exist or when any
        // of created, preparing or ready is missing. For example, states [created, ready,
        // completed] give true because preparing is absent.
        showDefaultNotification = orderProgressStates.size < 3 ||
                orderProgressStates.none {
                    it.state == "created"
                } || orderProgressStates.none {
            it.state == "preparing"
        } || orderProgressStates.none {
            it.state == "ready"
        }
        // The status text is the localized string of the progress state matching the order's
        // state. It is empty when no state matches.
        orderStatusString =
            orderProgressStates.find { order.state == it.state }?.stateLocalizedString ?: ""
        estimatedReadyTime = order.estimatedReadyAt.toFormattedTimeWithDateIfNotToday(locale)
        // The ready time is hidden when formatting yields a blank string or the order is already
        // ready.
        hideEstimatedReadyTime = estimatedReadyTime.isBlank()
                || order.state == "ready"
        // This is 1 only in "created" and 2 for every other state, including states not listed
        // here.
        placedLevel = if (order.state == "created") 1 else 2
        // Any state other than created or ready, such as "completed", falls to 1, not 2.
        preparingLevel = when (order.state) {
            "created" -> 0
            "ready" -> 2
            else -> 1
        }
        readyLevel = if (order.state == "ready") 1 else 0
    }

    private fun getCollapsedRemoteViews(
        context: Context
    ): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_flybuy_live_status)
        remoteViews.setTextViewText(R.id.textOrderStatus, orderStatusString)
        remoteViews.setTextViewText(
            R.id.textEstimatedReadyTime,
            estimatedReadyTime
        )
        remoteViews.setTextViewText(R.id.textOrderId, orderId)
        if (hideEstimatedReadyTime) {
            remoteViews.setViewVisibility(R.id.labelEstimatedReadyTime, View.GONE)
            remoteViews.setViewVisibility(R.id.textEstimatedReadyTime, View.GONE)
        }
        // A non-blank ready time hides the order id, so the collapsed view never shows both. If
        // the state is "ready" and the time is non-blank, both rows are hidden.
        if (orderId.isBlank() || estimatedReadyTime.isNotBlank()) {
            remoteViews.setViewVisibility(R.id.labelOrderId, View.GONE)
            remoteViews.setViewVisibility(R.id.textOrderId, View.GONE)
        }
        return remoteViews
    }

    private fun getExpandedRemoteViews(
        context: Context
    ): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_flybuy_live_status_expanded)
        remoteViews.setTextViewText(R.id.textDisplayName, displayName)
        remoteViews.setTextViewText(R.id.textOrderId, orderId)
        remoteViews.setTextViewText(R.id.textOrderStatus, orderStatusString)
        // Level 1 is non-zero, so the status text always gets the active tint.
        remoteViews.setTextColor(R.id.textOrderStatus, getStatusTint(context, 1))
        remoteViews.setTextViewText(R.id.textEstimatedReadyTime, estimatedReadyTime)
        if (hideEstimatedReadyTime) {
            remoteViews.setViewVisibility(R.id.labelEstimatedReadyTime, View.GONE)
            remoteViews.setViewVisibility(R.id.textEstimatedReadyTime, View.GONE)
        }
        if (orderId.isBlank()) {
            remoteViews.setViewVisibility(R.id.labelOrderId, View.GONE)
            remoteViews.setViewVisibility(R.id.textOrderId, View.GONE)
        }

        // Each drawable is fetched separately. If the resource is not a LevelListDrawable, the
        // safe cast yields null, no level is set and a null bitmap is passed.
        val liveStatusProgressCirclePlaced =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_circle
            ) as? LevelListDrawable
        // The level is set before toBitmap so that the bitmap captures the selected frame.
        liveStatusProgressCirclePlaced?.level = placedLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewCirclePlaced,
            liveStatusProgressCirclePlaced?.toBitmap()
        )
        // RemoteViews calls the ImageView's setColorFilter by name. The tint follows the same
        // level, so a level of 0 draws the circle in the inactive color.
        remoteViews.setInt(
            R.id.imageViewCirclePlaced, "setColorFilter",
            getStatusTint(context, placedLevel)
        )

        val liveStatusProgressIconPlaced =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_placed
            ) as? LevelListDrawable
        // Icons are not tinted. Only the circles and the connecting lines get color filters.
        liveStatusProgressIconPlaced?.level = placedLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewIconPlaced,
            liveStatusProgressIconPlaced?.toBitmap()
        )

        val liveStatusProgressCirclePreparing =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_circle
            ) as? LevelListDrawable
        liveStatusProgressCirclePreparing?.level = preparingLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewCirclePreparing,
            liveStatusProgressCirclePreparing?.toBitmap()
        )
        remoteViews.setInt(
            R.id.imageViewCirclePreparing, "setColorFilter",
            getStatusTint(context, preparingLevel)
        )

        val liveStatusProgressIconPreparing =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_preparing
            ) as? LevelListDrawable
        liveStatusProgressIconPreparing?.level = preparingLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewIconPreparing,
            liveStatusProgressIconPreparing?.toBitmap()
        )
        // This line follows the preparing level, so it is inactive only while the order is
        // "created".
        remoteViews.setInt(
            R.id.imageViewLinePlacedToPreparing, "setColorFilter",
            getStatusTint(context, preparingLevel)
        )

        val liveStatusProgressCircleReady =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_circle
            ) as? LevelListDrawable
        liveStatusProgressCircleReady?.level = readyLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewCircleReady,
            liveStatusProgressCircleReady?.toBitmap()
        )
        remoteViews.setInt(
            R.id.imageViewCircleReady, "setColorFilter",
            getStatusTint(context, readyLevel)
        )

        val liveStatusProgressIconReady =
            ContextCompat.getDrawable(
                context,
                R.drawable.level_list_flybuy_live_status_ready
            ) as? LevelListDrawable
        liveStatusProgressIconReady?.level = readyLevel
        remoteViews.setImageViewBitmap(
            R.id.imageViewIconReady,
            liveStatusProgressIconReady?.toBitmap()
        )
        // This line follows readyLevel, so it stays inactive until the order is "ready".
        remoteViews.setInt(
            R.id.imageViewLinePreparingToReady, "setColorFilter",
            getStatusTint(context, readyLevel)
        )
        return remoteViews
    }

    /**
     * Level 0 always gives the inactive color. Any other level uses the configured options. With
     * night mode on, the dark color is used, or else the light color. With both options null, the
     * active color resource is used.
     */
    private fun getStatusTint(context: Context, level: Int) : Int {
        if (level == 0) {
            return ContextCompat.getColor(context, R.color.flybuy_live_status_tint_inactive)
        }

        // Night mode comes from a boolean resource, so resource qualifiers decide it rather than a
        // runtime check.
        val nightModeEnabled = context.resources.getBoolean(R.bool.flybuy_live_status_night_mode_enabled)
        return if (nightModeEnabled) {
            options.statusTintColorDark ?: options.statusTintColorLight
        } else {
            options.statusTintColorLight
        } ?: ContextCompat.getColor(context, R.color.flybuy_live_status_tint_active)
    }

    /**
     * The caller's builder is changed in place, and nothing is returned.
     */
    fun buildNotification(context: Context, notificationBuilder: NotificationCompat.Builder) {
        if (showDefaultNotification) {
            // The generic branch uses the pickup module's icon, color and strings at low priority.
            notificationBuilder
                .setSmallIcon(com.radiusnetworks.flybuy.sdk.pickup.R.drawable.ic_stat_location_service)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        com.radiusnetworks.flybuy.sdk.pickup.R.color.ic_stat_location_service
                    )
                )
                .setContentTitle(context.getString(com.radiusnetworks.flybuy.sdk.pickup.R.string.notif_flybuy_order_in_progress_title))
                .setContentText(context.getString(com.radiusnetworks.flybuy.sdk.pickup.R.string.notif_flybuy_order_in_progress_content))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(context.getString(com.radiusnetworks.flybuy.sdk.pickup.R.string.notif_flybuy_order_in_progress_content))
                        .setBigContentTitle(
                            context.getString(com.radiusnetworks.flybuy.sdk.pickup.R.string.notif_flybuy_order_in_progress_title)
                        )
                )
                .setPriority(NotificationCompat.PRIORITY_LOW)
        } else {
            // The custom branch colorizes the notification: black when the night-mode resource is
            // true, white otherwise.
            notificationBuilder
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(getCollapsedRemoteViews(context))
                .setCustomBigContentView(getExpandedRemoteViews(context))
                // Set colorized and color
                .setColorized(true)
                .setColor(
                    if (context.resources.getBoolean(R.bool.flybuy_live_status_night_mode_enabled)) {
                        Color.BLACK
                    } else {
                        Color.WHITE
                    }
                )
        }
    }
}
