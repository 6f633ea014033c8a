/*
 * Gson model that pairs the app_instance_id JSON key with a list of NotifyEvent entries.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class NotifyEventData(
    @SerializedName("app_instance_id")
    val appInstanceId: String,
    val events: List<NotifyEvent>,
)
