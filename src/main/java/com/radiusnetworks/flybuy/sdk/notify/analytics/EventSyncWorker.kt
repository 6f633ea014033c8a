/*
 * A WorkManager job that runs EventSyncWorkerCoroutine and returns that run's Result as its own.
 */
package com.radiusnetworks.flybuy.sdk.notify.analytics

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Uploads the pending notify events. */
class EventSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = EventSyncWorkerCoroutine().run()
}
