/*
 * Gson model for a notification holding its campaign_id, an optional site_id and a content object.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class NotifyNotification(
    @SerializedName("campaign_id")
    val campaignId: Int,
    @SerializedName("site_id")
    val siteId: Int?,
    @SerializedName("content")
    val content: NotifyNotificationContent,
)
