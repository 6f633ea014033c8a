/*
 * Bridges a failed Play services add task back into the suspended addGeofences loop. The exception
 * is logged and becomes the coroutine's result, which makes the loop report the error and start
 * clearing.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.radiusnetworks.flybuy.sdk.logging.loge
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class GeofenceAddFailureListener(
        private val task: Task<Void>,
        private val continuation: Continuation<Exception?>
): OnFailureListener {

    override fun onFailure(exception: Exception) {
        task.loge(false, exception)
        continuation.resume(exception)
    }

}
