/*
 * Holds one campaign notification as an id, campaign id, optional site id and content, and can
 * build itself from an API NotifyNotification. The secondary constructor copies campaign and site,
 * wraps the notification text in a NotificationMessage and parses the metadata string with Gson
 * into a map.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.domain

import com.google.gson.Gson
import com.radiusnetworks.flybuy.api.model.NotifyNotification
import com.radiusnetworks.flybuy.sdk.logging.loge
import com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent
import com.radiusnetworks.flybuy.sdk.notify.model.NotificationMessage

class Notification(
    @JvmField val notificationId: Int,
    @JvmField val campaignId: Int,
    @JvmField val siteId: Int?,
    @JvmField val content: NotificationContent,
) {
    constructor(notificationId: Int, notifyNotification: NotifyNotification) : this(
        notificationId = notificationId,
        campaignId = notifyNotification.campaignId,
        siteId = notifyNotification.siteId,
        content = NotificationContent(
            NotificationMessage(notifyNotification.content.notification),
            deepLinkUrl = notifyNotification.content.deepLinkUrl,
            metadata = notifyNotification.content.metadata?.let { rawJson ->
                try {
                    // Any parse exception, such as JSON that is not an object, is caught below, so
                    // bad metadata is logged and becomes null instead of failing construction.
                    Gson().fromJson(rawJson, Map::class.java)
                } catch (e: Exception) {
                    notifyNotification.content.loge(true, "Invalid metadata! Expected map, received $rawJson")
                    null
                }
            }
        )
    )
}
