/*
 * Stores notify analytics events and uploads them. EventQueue schedules one named WorkManager job
 * that waits for a network. EventUploadCoroutine reads the stored events oldest first and posts
 * them in one request with a per-install id. It then deletes the sent events by guid.
 * EventsLocalSource uses the events DAO's insertion adapter and delete statement, plus a raw
 * query.
 */
package com.radiusnetworks.flybuy.sdk.notify.data.events

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.radiusnetworks.flybuy.api.model.NotifyEvent
import com.radiusnetworks.flybuy.api.model.NotifyEventData
import com.radiusnetworks.flybuy.api.model.NotifyEventRequest
import com.radiusnetworks.flybuy.sdk.ApiException
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.common.toSdkError
import com.radiusnetworks.flybuy.sdk.notify.analytics.EventSyncWorker
import com.radiusnetworks.flybuy.sdk.notify.room.Converters
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import java.util.UUID

/** The notify events waiting for upload. */
class EventsLocalSource(private val database: NotifyDatabase) {
    fun insert(event: NotifyEvent) = database.eventDao().insertionAdapter.insert(event)

    /**
     * Rows are read by column name, so the query's columns and the NotifyEvent fields must stay in
     * step. The cursor closes only after toList has consumed every row, and a null createdAt makes
     * the !! throw.
     */
    fun all(): List<NotifyEvent> =
        database.query("SELECT * FROM events ORDER BY createdAt", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                fun column(name: String) = it.getColumnIndexOrThrow(name)
                NotifyEvent(
                    guid = it.getString(column("guid")),
                    eventType = it.getString(column("eventType")),
                    campaignId = it.getInt(column("campaignId")),
                    siteId = it.getString(column("siteId")),
                    beaconMajor = if (it.isNull(column("beaconMajor"))) null else it.getInt(column("beaconMajor")),
                    beaconMinor = if (it.isNull(column("beaconMinor"))) null else it.getInt(column("beaconMinor")),
                    createdAt = Converters.toInstant(it.getString(column("createdAt")))!!,
                )
            }.toList()
        }

    /**
     * An empty list runs no statement.
     */
    fun delete(guids: List<String>) {
        val statement = database.eventDao().deleteByGuidStatement
        // One prepared statement is reused for every guid, and it is released even when a delete
        // throws.
        val stmt = statement.acquire()
        try {
            guids.forEach {
                stmt.bindString(1, it)
                stmt.executeUpdateDelete()
            }
        } finally {
            statement.release(stmt)
        }
    }
}

/** Schedules the upload of pending events with WorkManager, once a network is available. */
class EventQueue(val context: Context) {
    fun enqueue() {
        val request = OneTimeWorkRequestBuilder<EventSyncWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // APPEND_OR_REPLACE queues this request after pending work of the same name, or starts a
        // fresh chain once the last run has failed or been cancelled. Uploads therefore run one
        // after another.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    companion object {
        const val WORK_NAME = "flybuy_notify_event_upload"
    }
}

/** Posts the pending events to the pickup API and removes those sent; the callback gets the outcome. */
class EventUploadCoroutine(
    private val eventQueue: EventQueue,
    private val callback: (SdkError?) -> Unit,
) {
    suspend fun run() {
        // FlyBuyCore.api is lateinit, so FlyBuyCore.configure must already have run in this
        // process. Otherwise the access throws and is reported as code 0.
        val local = EventsLocalSource(NotifyDatabase.getInstance(eventQueue.context))
        val error = try {
            val events = local.all()
            // With nothing stored, no request is sent and the callback still receives null.
            if (events.isNotEmpty()) {
                FlyBuyCore.api.post("notify/events", NotifyEventRequest(NotifyEventData(appInstanceId(), events)))
                // Events are deleted only after a successful post, so an error keeps every event
                // for the next run. Events inserted after all() keep their guids and stay stored.
                local.delete(events.map { it.guid })
            }
            null
        } catch (e: ApiException) {
            e.error
        } catch (e: Exception) {
            e.toSdkError()
        }
        // The callback runs on the thread that ran run, and receives null on success.
        callback(error)
    }

    private fun appInstanceId(): String {
        val prefs = eventQueue.context.getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
        // The id is made on first use and then stored in private preferences. Every upload from
        // this install reuses it until the app's data is cleared, and apply writes it
        // asynchronously.
        return prefs.getString("FLYBUY_APP_INSTANCE_ID", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("FLYBUY_APP_INSTANCE_ID", it).apply() }
    }
}
