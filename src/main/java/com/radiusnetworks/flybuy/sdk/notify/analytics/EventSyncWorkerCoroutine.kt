/*
 * Performs one WorkManager run of analytics event upload. It suspends until the upload's callback
 * reports an error or null, then maps that to a worker result.
 */
package com.radiusnetworks.flybuy.sdk.notify.analytics

import androidx.work.ListenableWorker

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventUploadCoroutine
import com.radiusnetworks.flybuy.sdk.notify.operation.EventCallbackWrapper
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventSyncWorkerCoroutine {
    suspend fun run(): ListenableWorker.Result {
        val error: SdkError? = suspendCoroutine { continuation ->
            val manager = NotifyManager.getInstance()
            // The upload is launched on the IO dispatcher in a new scope. The outer coroutine
            // resumes only when SdkErrorCallback fires.
            CoroutineScope(Dispatchers.IO).launch {
                EventUploadCoroutine(
                    manager.notifyEventOperation.eventQueue,
                    EventCallbackWrapper(SdkErrorCallback(continuation)),
                ).run()
            }
        }
        if (error == null) {
            return ListenableWorker.Result.success()
        }

        // A negative code or a code of 500 or more gives a permanent failure. For example, 503
        // gives failure, while 404 falls through to retry.
        if (error.code < 0 || error.code >= 500) {
            return ListenableWorker.Result.failure()
        }

        // Retry on error
        return ListenableWorker.Result.retry()
    }
}
