/*
 * Registers one never-expiring, enter-only geofence per site with Play services, one request at a
 * time. Each add suspends the coroutine until a success or failure listener resumes it. Sites
 * without geofence data are skipped. The first failure is reported through the callback, and
 * clearing of all geofences is started with its errors ignored. The remaining sites are then left
 * unadded. Otherwise the callback receives null once after the loop.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.common.toSdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun addGeofences(
    sites: List<Site>,
    callback: (SdkError?) -> Unit,
    manager: NotifyManager,
    info: NotificationInfo
) {

    for (site in sites) {

        val siteGeofence = site.geofence ?: continue

        val id = site.id
        manager.logd(false, "Adding geofence for site $id: lat=${siteGeofence.latitude}, long=${siteGeofence.longitude}, rad=${siteGeofence.radius}")

        // Build the geofence.
        val geofence = Geofence.Builder()
                // Set the request ID, string to identify the geofence.
                .setRequestId(id.toString())
                // Set the circular region of this geofence.
                .setCircularRegion(
                        siteGeofence.latitude,
                        siteGeofence.longitude,
                        siteGeofence.radius
                )
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                // This geofence never expires
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build()

        val geofencingRequest = GeofencingRequest.Builder()
                // Notify immediately if already inside a geofence
                .setInitialTrigger(Geofence.GEOFENCE_TRANSITION_ENTER)
                .addGeofence(geofence)
                .build()

        val pendingIntent = manager.applicationContext.createGeofenceIntent(id.toString(), info)

        val geofencingClient = LocationServices.getGeofencingClient(manager.applicationContext)
        val addGeofences = geofencingClient.addGeofences(
                geofencingRequest,
                pendingIntent
        )
        // Exactly one of the two listeners resumes the continuation. Success resumes it with null,
        // and GeofenceAddFailureListener resumes it with the exception. This keeps each add
        // finished before the next site's request is built.
        val addGeofenceException = suspendCoroutine<Exception?> { continuation ->
            addGeofences.addOnSuccessListener {
                addGeofences.logd(false, "Geofence added: ${geofence.requestId}")
                continuation.resume(null)
            }
            addGeofences.addOnFailureListener(
                    GeofenceAddFailureListener(addGeofences, continuation)
            )
        }

        // If an exception occurred, report it and clear the geofences, ignoring any error from clearing.
        if (addGeofenceException != null) {
            callback(addGeofenceException.toSdkError())
            // Clearing is started after the error is reported, and IgnoreErrorFunction discards
            // the outcome of clearing.
            manager.clear(IgnoreErrorFunction.ignore)
            return
        }

    }

    // Reached only when every site was skipped or added without error, which includes an empty
    // site list.
    callback(null)

}
