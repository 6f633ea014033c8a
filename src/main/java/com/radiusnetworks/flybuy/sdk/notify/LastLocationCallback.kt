/*
 * Bridges a Play services task for the last known location into a suspended coroutine, storing any
 * successful result on the manager before resuming.
 */
package com.radiusnetworks.flybuy.sdk.notify

import android.location.Location

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LastLocationCallback(
    val manager: NotifyManager,
    private val continuation: Continuation<Location?>
) : OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        if (task.isSuccessful) {
            manager.lastKnownLocation = task.result
        }
        // Resumes even when the task fails, returning the previously stored location, which may be
        // null.
        continuation.resume(manager.lastKnownLocation)
    }
}
