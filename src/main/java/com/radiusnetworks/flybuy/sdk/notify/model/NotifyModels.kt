/*
 * Plain value holders: notification text, its content with an optional deep link and metadata, and
 * the position and delay of a notification not yet triggered.
 */
package com.radiusnetworks.flybuy.sdk.notify.model

import com.radiusnetworks.flybuy.api.model.NotifyCampaignNotification

data class NotificationMessage(val title: String, val body: String) {
    /**
     * Takes only the title and body from the API notification.
     */
    constructor(notification: NotifyCampaignNotification) : this(notification.title, notification.body)
}

data class NotificationContent(
    val message: NotificationMessage,
    val deepLinkUrl: String?,
    val metadata: Map<*, *>?,
)

data class NotifyUntriggeredNotificationData(
    val latitude: Double,
    val longitude: Double,
    val delaySeconds: Int,
)
