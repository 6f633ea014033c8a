package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.radiusnetworks.flybuy.sdk.data.notify.NotifyConfig
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager

/**
 * Adds a geofence for each notification returned by the notify operation.
 */
internal class GeofenceSyncCoroutine (
    private val manager: NotifyManager,
    private val config: NotifyConfig
) {
    /**
     * Adds run one at a time. A failed add returns its exception rather than throwing, so the loop
     * continues.
     */
    suspend operator fun invoke() {
        val notifications = manager.notifyOperation.deliverable
        for (notification in notifications) {
            addGeofence(manager, notification, config)
        }
    }
}
