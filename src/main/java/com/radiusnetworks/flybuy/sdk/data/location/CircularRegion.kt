/*
 * A circle around a latitude and longitude, used for site searches and geofences.
 */
package com.radiusnetworks.flybuy.sdk.data.location

data class CircularRegion(
    val latitude: Double,
    val longitude: Double,
    val radius: Float,
)
