/*
 * Serves as the callback given to PickupManager: for a notification builder and an order, it fills
 * the builder through a LiveStatusViewModel built from the manager's options.
 */
package com.radiusnetworks.flybuy.sdk.livestatus

import android.content.Context
import androidx.core.app.NotificationCompat
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

internal class LiveStatusNotificationUpdater(
    private val context: Context,
    private val manager: LiveStatusManager
): (NotificationCompat.Builder, Order?) -> Unit {
    override fun invoke(notificationBuilder: NotificationCompat.Builder, order: Order?) {
        // A null order leaves the builder unchanged.
        if (order != null) {
            LiveStatusViewModel(
                order,
                context.resources.configuration.locales[0],
                manager.options,
            ).buildNotification(manager.applicationContext, notificationBuilder)
        }
    }
}
