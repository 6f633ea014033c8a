package com.radiusnetworks.flybuy.sdk.notify

/** The notification shown when a site geofence made by createForSites is entered. */
data class NotificationInfo(
    val title: String,
    val message: String,
    val data: Map<String, String>?,
)
