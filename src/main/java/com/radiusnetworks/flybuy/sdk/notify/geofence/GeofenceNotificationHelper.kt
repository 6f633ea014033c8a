/*
 * Registers and removes Play services geofences for campaign-site notifications. addGeofence looks
 * up the campaign and site through the manager's notifyOperation and builds a circular geofence
 * that fires on entry and never expires. It then suspends until the geofencing task succeeds or
 * fails, and resumes with a nullable exception instead of throwing. Removal goes by request id:
 * removeGeofencesForCampaign rebuilds ids from stored geofence notifications with buildRequestId,
 * so those ids must match the ones used when adding. Every added geofence shares one PendingIntent
 * request code and intent, so the request id is what tells them apart.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.radiusnetworks.flybuy.api.model.NotifyCampaignRegionType
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.notify.NotifyConfig
import com.radiusnetworks.flybuy.sdk.logging.loge
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.operation.GeofenceNotificationCollector
import com.radiusnetworks.flybuy.sdk.notify.operation.SiteByIdOperation
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.util.hasFineAndBackgroundLocationPermissions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

/**
 * Adds a geofence to GMS for the notification's campaign and site.
 * Resumes with null once the geofence is added, or with the
 * exception if its campaign, site id or site is missing or adding it failed.
 *
 * @param notification a campaign-site based notification to create a geofence for
 */
internal suspend fun addGeofence(
    manager: NotifyManager,
    notification: Notification,
    config: NotifyConfig
) = suspendCoroutine<Exception?> { continuation ->
    val campaign =
        manager.notifyOperation.getCampaign(notification.campaignId)
            ?: run {
                // Each failure path resumes and then returns at once, because resuming the same
                // continuation a second time throws IllegalStateException.
                continuation.resume(Exception("Campaign not found"))
                return@suspendCoroutine
            }

    val siteId = notification.siteId
        ?: run {
            continuation.resume(Exception("SiteId not found"))
            return@suspendCoroutine
        }

    // The suspendCoroutine block cannot suspend, so runBlocking blocks the calling thread while
    // the site is looked up.
    val site =
        runBlocking { SiteByIdOperation(manager.notifyOperation, siteId).invoke() }
            ?: run {
                continuation.resume(Exception("Site not found"))
                return@suspendCoroutine
            }

    // A campaign with a null radius falls back to config.defaultGeofenceRadiusMeters.
    val region = CircularRegion(
        site.latitude.toDouble(),
        site.longitude.toDouble(),
        campaign.radius ?: config.defaultGeofenceRadiusMeters
    )

    manager.logd(
        true, "Adding geofence for notification "
                + notification.notificationId + ": campaignId=" + campaign.id
                + ": siteId=" + site.id
                + " lat=" + region.latitude
                + ", long=" + region.longitude
                + ", rad=" + region.radius
    )

    // add the geofence
    val geofence = Geofence.Builder()
        .setRequestId(buildRequestId(notification))
        .setCircularRegion(region.latitude, region.longitude, region.radius)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .build()
    // INITIAL_TRIGGER_ENTER makes the geofence fire at once if the device is already inside the
    // region when it is added.
    val request = GeofencingRequest.Builder()
        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        .addGeofence(geofence)
        .build()

    val broadcastIntent = Intent(
        manager.applicationContext,
        GeofenceBroadcastReceiver::class.java
    )
    broadcastIntent.action = NotifyManager.ACTION_GEOFENCE_CAMPAIGN_EVENT

    // On API 31 and later a PendingIntent must state whether it is mutable, and it is made mutable
    // so the geofencing service can attach event data. Adding the flags works here because they
    // are separate bits.
    var flags = PendingIntent.FLAG_UPDATE_CURRENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flags += PendingIntent.FLAG_MUTABLE
    }
    val pendingIntent = PendingIntent.getBroadcast(
        manager.applicationContext,
        NotifyManager.PENDING_INTENT_CAMPAIGN_GEOFENCE_REQUEST_CODE,
        broadcastIntent,
        flags
    )
    val client = LocationServices.getGeofencingClient(manager.applicationContext)

    // A task reports either success or failure, so only one of these listeners runs and the
    // continuation is resumed once.
    val task = client.addGeofences(request, pendingIntent)
    task.addOnSuccessListener {
        task.logd(false, "Geofence added: ${geofence.requestId}")
        continuation.resume(null)
    }
    task.addOnFailureListener { error ->
        task.loge(false, error)
        continuation.resume(error)
    }
}

/**
 * Returns without doing anything if fine and background location permission is missing or
 * requestIds is empty. Failures are only logged and are not reported to the caller.
 */
internal fun removeGeofences(
    manager: NotifyManager,
    requestIds: ArrayList<String>
) {
    if (!manager.applicationContext.hasFineAndBackgroundLocationPermissions()) {
        return
    }
    val client = LocationServices.getGeofencingClient(manager.applicationContext)

    if (requestIds.isNotEmpty()) {
        // remove the geofences for the given request ids
        val task = client.removeGeofences(requestIds)

        task.addOnSuccessListener {
            task.logd(
                true,
                "Geofence removed for requestIds: $requestIds"
            )
        }
        task.addOnFailureListener { error ->
            task.loge(true, error)
        }
    }
}

internal fun removeGeofencesForCampaign(
    manager: NotifyManager,
    campaignId: Int
) {
    // A notification is kept only if the given campaign exists, is of geofence region type and
    // matches the notification's campaignId, and only if the notification's site still resolves.
    // The campaign is looked up again for every notification.
    val requestIds = runBlocking {
        GeofenceNotificationCollector(manager.notifyOperation).invoke()
    }
        .filter { notification ->
            manager.notifyOperation.getCampaign(campaignId)?.let { campaign ->
                notification.campaignId == campaignId &&
                        campaign.regionType == NotifyCampaignRegionType.geofence
            } ?: false
        }
        .filter { notification ->
            notification.siteId?.let { siteId ->
                runBlocking {
                    SiteByIdOperation(manager.notifyOperation, siteId).invoke()
                }
            } != null
        }
        .map {
            // The ids are rebuilt in the same format that addGeofence passed to setRequestId.
            buildRequestId(it)
        }

    removeGeofences(manager, ArrayList(requestIds))
}

/**
 * Removal must rebuild the same ids that addGeofence registered. For example, campaign 12, site 7
 * and notification 3 give "12:7:3". A null siteId appears as "null".
 */
internal fun buildRequestId(notification: Notification) =
    "${notification.campaignId}:${notification.siteId}:${notification.notificationId}"
