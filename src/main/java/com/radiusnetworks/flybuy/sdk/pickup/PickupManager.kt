/*
 * Drives a single ongoing order notification from three inputs: the open-orders list pushed by
 * FlyBuyCore.orders, an optional builder callback and permission changes. configure must run
 * first, because it keeps the application context, creates the low-importance channel and
 * subscribes the observer; before that, updateOrderNotification returns without doing anything.
 * Every input ends in updateOrderNotification, which either cancels or reposts under one fixed id,
 * so each repost replaces the previous notification.
 */
package com.radiusnetworks.flybuy.sdk.pickup

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder
import com.radiusnetworks.flybuy.sdk.util.hasFineLocationPermission
import com.radiusnetworks.flybuy.sdk.util.hasPostNotificationsPermissions

/**
 * Keeps the ongoing order-in-progress notification in step with the open orders: posted while an
 * order is open and fine location is granted, cancelled otherwise.
 */
class PickupManager private constructor(unit: Unit) {
    /**
     * The Unit constructor argument lets the no-argument getInstance() create the manager.
     */
    companion object : SingletonHolder<PickupManager, Unit>(::PickupManager) {
        const val NOTIFICATION_CHANNEL_ORDER = "notification_channel_flybuy_order"
        const val NOTIFICATION_ID_ORDER_IN_PROGRESS = 5141339
    }

    private var applicationContext: Context? = null
    /**
     * Only the first order is drawn; an empty list cancels the notification.
     */
    private var openOrders: List<Order> = emptyList()
    private var liveStatusUpdater: ((NotificationCompat.Builder, Order?) -> Unit)? = null

    private val openOrdersObserver = Observer<List<Order>> {
        openOrders = it
        updateOrderNotification()
    }

    fun configure(context: Context) {
        applicationContext = context.applicationContext
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL_ORDER,
                context.getString(R.string.notif_flybuy_order_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            )
        )
        FlyBuyCore.orders.addOpenOrdersChangeListener(openOrdersObserver)
    }

    fun configureLiveStatusNotificationUpdater(updater: (NotificationCompat.Builder, Order?) -> Unit) {
        liveStatusUpdater = updater
        // Redrawing here applies the new callback to a notification that is already posted.
        updateOrderNotification()
    }

    fun onPermissionChanged() = updateOrderNotification()

    private fun updateOrderNotification() {
        val context = applicationContext ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val order = openOrders.firstOrNull()
        // For example, an open order on Android 13 without POST_NOTIFICATIONS is cancelled, and so
        // is a case with location granted but no open order.
        if (order == null || !hasFineLocationPermission(context) || !context.hasPostNotificationsPermissions()) {
            notificationManager.cancel(NOTIFICATION_ID_ORDER_IN_PROGRESS)
            return
        }
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ORDER)
            .setSmallIcon(R.drawable.ic_stat_location_service)
            .setColor(ContextCompat.getColor(context, R.color.ic_stat_location_service))
            .setContentTitle(context.getString(R.string.notif_flybuy_order_in_progress_title))
            .setContentText(context.getString(R.string.notif_flybuy_order_in_progress_content))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        // The callback runs after the defaults are set, so whatever it changes wins; order is
        // never null at this point.
        liveStatusUpdater?.invoke(builder, order)
        notificationManager.notify(NOTIFICATION_ID_ORDER_IN_PROGRESS, builder.build())
    }
}
