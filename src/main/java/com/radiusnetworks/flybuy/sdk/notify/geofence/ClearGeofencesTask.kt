/*
 * Acts as a chained error callback. An incoming error is passed straight to the outer callback.
 * Otherwise the geofences tied to the pending intent built with null site id and info are removed.
 * The outer callback then receives null on success or the converted error on failure.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.common.toSdkError
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.logging.loge
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager

internal class ClearGeofencesTask(
        private val callback: (SdkError?) -> Unit,
        private val manager: NotifyManager
): (SdkError?) -> Unit {

    override fun invoke(error: SdkError?) {

        if (error != null) {
            callback(error)
            return
        }

        val pendingIntent = manager.applicationContext.createGeofenceIntent(null, null)
        val geofencingClient = LocationServices.getGeofencingClient(manager.applicationContext)
        val clearGeofences = geofencingClient.removeGeofences(pendingIntent)
        clearGeofences.addOnSuccessListener {
            clearGeofences.logd(false, "Geofences removed")
            callback(null)
        }
        clearGeofences.addOnFailureListener {
            logFailureAndReport(clearGeofences, callback, it)
        }
    }

    /**
     * Logs the exception against the task, then hands the caller an SdkError, so failure and
     * success both end in the same callback.
     */
    private fun logFailureAndReport(task: Task<Void>, callback: (SdkError?) -> Unit, exception: Exception) {
        task.loge(false, exception)
        callback(exception.toSdkError())
    }

}
