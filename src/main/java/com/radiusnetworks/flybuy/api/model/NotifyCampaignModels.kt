package com.radiusnetworks.flybuy.api.model

import java.time.Instant

enum class NotifyCampaignRegionType { geofence, beacon }

enum class NotifyRepeatability { daily, once }

/** The text of a campaign notification; both parts may hold Liquid template tags. */
data class NotifyCampaignNotification(
    val title: String,
    val body: String,
)

/** One notify analytics event ("displayed" or "opened"), kept until it is uploaded. */
data class NotifyEvent(
    val guid: String,
    val eventType: String,
    val campaignId: Int,
    val siteId: String?,
    val beaconMajor: Int?,
    val beaconMinor: Int?,
    val createdAt: Instant,
)

class OrderEventRequestData
