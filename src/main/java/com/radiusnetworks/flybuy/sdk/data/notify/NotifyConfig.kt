/*
 * The notify part of SdkConfig: site-fetch precisions, plus default search and geofence radii in
 * meters.
 */
package com.radiusnetworks.flybuy.sdk.data.notify

data class NotifyConfig(
    val sitesFetchLatitudePrecision: Int,
    val sitesFetchLongitudePrecision: Int,
    val defaultSiteSearchRadiusMeters: Int,
    val defaultGeofenceRadiusMeters: Float,
)
