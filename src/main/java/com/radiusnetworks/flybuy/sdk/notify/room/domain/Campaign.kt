package com.radiusnetworks.flybuy.sdk.notify.room.domain

import com.radiusnetworks.flybuy.api.model.NotifyCampaignRegionType
import com.radiusnetworks.flybuy.api.model.NotifyRepeatability
import java.time.Clock
import java.time.Instant

/**
 * A notify campaign. A beacon campaign names the beacons' proximity UUID in [beaconRegion]; a
 * geofence campaign names its region in [geofenceRegion] and fences each of its sites.
 */
data class Campaign(
    @JvmField val id: Int = 0,
    val regionType: NotifyCampaignRegionType = NotifyCampaignRegionType.geofence,
    val repeatability: NotifyRepeatability = NotifyRepeatability.once,
    val isDeferred: Boolean = false,
    val deferOnPickup: Boolean = false,
    val radius: Float? = null,
    val beaconRegion: String? = null,
    val geofenceRegion: String? = null,
    val delaySeconds: Int? = null,
    val startsAt: Instant? = null,
    val endsAt: Instant? = null,
)

/** Active from startsAt (inclusive) until endsAt (exclusive); a missing bound is open. */
fun Campaign.isActive(clock: Clock): Boolean {
    val now = Instant.now(clock)
    return (startsAt == null || !now.isBefore(startsAt)) && (endsAt == null || now.isBefore(endsAt))
}

data class Site(
    @JvmField val id: Int = 0,
    @JvmField val distanceMeters: Float = 0f,
    @JvmField val latitude: String = "0",
    @JvmField val longitude: String = "0",
    @JvmField val beaconMinor: Int? = null,
)

/** When a campaign's notification was last shown. */
data class TriggerEvent(
    @JvmField val campaignId: Int,
    @JvmField val lastTriggeredAt: Instant,
)
