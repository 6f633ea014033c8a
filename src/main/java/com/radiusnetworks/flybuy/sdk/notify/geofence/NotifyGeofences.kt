/*
 * Each extension builds a single-use task or coroutine object from the manager and its arguments
 * and invokes it at once. The callback-based tasks are invoked with null as their input and report
 * only through their callbacks. setupGeofences instead suspends and returns whatever the sync
 * coroutine returns.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.notify.NotifyConfig
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification

/** Adds a campaign geofence for each deliverable notification. */
internal suspend fun NotifyManager.setupGeofences(config: NotifyConfig) = GeofenceSyncCoroutine(this, config)()

/** Removes the site geofences made by createForSites. */
internal fun NotifyManager.clearGeofences(callback: (SdkError?) -> Unit) = ClearGeofencesTask(callback, this)(null)

internal fun NotifyManager.createGeofencesForSites(
    sites: List<Site>,
    notificationInfo: NotificationInfo,
    callback: (SdkError?) -> Unit,
) = CreateSitesGeofencesTask(callback, this, sites, notificationInfo)(null)

/**
 * A null site list from the creator becomes an empty list, so the callback always gets a non-null
 * list next to an error that may itself be null.
 */
internal fun NotifyManager.createGeofencesForSitesInRegion(
    region: CircularRegion,
    notificationInfo: NotificationInfo,
    callback: (List<Site>, SdkError?) -> Unit,
) = RegionSitesCreator(region, notificationInfo, this) { sites, error -> callback(sites ?: emptyList(), error) }(null)

/** The request id of a notification's campaign geofence. */
internal fun toRegion(notification: Notification): String = buildRequestId(notification)

/**
 * The ids are copied into an ArrayList before being passed on, so any List implementation is
 * accepted.
 */
internal fun removeRegions(manager: NotifyManager, requestIds: List<String>) =
    removeGeofences(manager, ArrayList(requestIds))
