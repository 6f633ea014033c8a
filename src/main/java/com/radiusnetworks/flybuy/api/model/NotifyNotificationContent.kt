/*
 * Gson model for notification content, where deep_link_url and metadata may be null and metadata
 * stays as raw JSON.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class NotifyNotificationContent(
    val notification: NotifyCampaignNotification,
    @SerializedName("deep_link_url")
    val deepLinkUrl: String?,
    val metadata: JsonElement?,
)
