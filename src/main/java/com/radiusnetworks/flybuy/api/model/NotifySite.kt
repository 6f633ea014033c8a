/*
 * Gson model for a site, with distance and coordinates held as strings and a beacon_minor that may
 * be null.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class NotifySite(
    val id: Int,
    @SerializedName("distance_meters")
    val distanceMeters: String,
    val latitude: String,
    val longitude: String,
    @SerializedName("beacon_minor")
    val beaconMinor: Int?,
)
