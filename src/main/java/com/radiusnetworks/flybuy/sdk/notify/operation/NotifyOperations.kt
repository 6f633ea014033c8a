package com.radiusnetworks.flybuy.sdk.notify.operation

import com.radiusnetworks.flybuy.api.model.NotifyEvent
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventQueue
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventsLocalSource
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site
import com.radiusnetworks.flybuy.sdk.util.isToday
import java.time.Instant
import java.util.UUID

/** Given a campaign id, find the stored Campaign. */
class CampaignByIdOperation(private val manager: NotifyOperation, private val campaignId: Int) {
    suspend operator fun invoke(): Campaign? =
        manager.localNotifyRepository.database.campaignDao().firstById(campaignId)
}

/** Given a site id, find the stored Site. */
class SiteByIdOperation(private val manager: NotifyOperation, private val siteId: Int) {
    suspend operator fun invoke(): Site? =
        manager.localNotifyRepository.database.siteDao().firstById(siteId)
}

/** When the campaign's notification was last shown, or null if never. */
class LastShownAtOperation(private val manager: NotifyOperation, private val campaignId: Int) {
    suspend operator fun invoke(): Instant? =
        manager.localNotifyRepository.database.triggerEventDao().firstByCampaign(campaignId)?.lastTriggeredAt
}

/** Whether the campaign's notification was shown today, by the manager's clock. */
class CampaignShownTodayOperation(private val manager: NotifyOperation, private val campaignId: Int) {
    suspend operator fun invoke(): Boolean =
        LastShownAtOperation(manager, campaignId)()?.isToday(manager.clock) ?: false
}

/** The notifications whose campaign geofences may be registered. */
class GeofenceNotificationCollector(private val manager: NotifyOperation) {
    suspend operator fun invoke(): List<Notification> = manager.activeGeofenceNotifications
}

/** Forgets when every campaign was last shown. */
class DeleteLastTriggeredCoroutine(private val manager: NotifyOperation) {
    suspend fun run() {
        manager.localNotifyRepository.database.triggerEventDao().deleteAll()
    }
}

/** Logs the outcome of an event upload before handing it on. */
class EventCallbackWrapper(private val callback: (SdkError?) -> Unit) : (SdkError?) -> Unit {
    override fun invoke(error: SdkError?) {
        logd(true, "Notify event upload finished: ${error ?: "ok"}")
        callback(error)
    }
}

/** Records notify analytics events and schedules their upload. */
class NotifyEventOperation(
    private val eventsLocal: EventsLocalSource,
    val eventQueue: EventQueue,
) {
    fun trackOpened(campaignId: Int, siteId: String?, beaconMajor: Int?, beaconMinor: Int?) =
        track("opened", campaignId, siteId, beaconMajor, beaconMinor)

    fun trackDisplayed(campaignId: Int, siteId: String?, beaconMajor: Int?, beaconMinor: Int?) =
        track("displayed", campaignId, siteId, beaconMajor, beaconMinor)

    /** Schedules an upload when events are waiting. */
    fun flushPendingEvents() {
        if (eventsLocal.all().isNotEmpty()) eventQueue.enqueue()
    }

    fun onSyncComplete() = flushPendingEvents()

    private fun track(type: String, campaignId: Int, siteId: String?, beaconMajor: Int?, beaconMinor: Int?) {
        eventsLocal.insert(
            NotifyEvent(UUID.randomUUID().toString(), type, campaignId, siteId, beaconMajor, beaconMinor, Instant.now())
        )
        eventQueue.enqueue()
    }
}
