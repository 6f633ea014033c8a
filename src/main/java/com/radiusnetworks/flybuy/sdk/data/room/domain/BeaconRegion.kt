package com.radiusnetworks.flybuy.sdk.data.room.domain

import java.util.UUID

/** A beacon region of an order; id 0 means not stored yet. */
data class BeaconRegion(
    val uuid: UUID,
    val major: Int?,
    val minor: Int?,
    val orderId: Int,
) {
    var id: Int = 0
}

class OrderAndBeaconRegions {
    lateinit var order: Order
    var beaconRegions: List<BeaconRegion> = emptyList()
}
