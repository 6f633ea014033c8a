/*
 * Reads and syncs the locally stored notify campaigns, sites and notifications, and decides which
 * notifications may be delivered. Each selector starts from the notification DAO's deliverable
 * rows and drops those whose campaign or region data is missing. It then narrows them by campaign
 * activity at the injected clock, by region type, and by repeatability against the last-shown
 * record. Most members wrap a one-shot operation object in runBlocking, so they block the calling
 * thread. syncCampaigns instead runs in the background and writes remote results into the same
 * Room database the selectors read.
 */
package com.radiusnetworks.flybuy.sdk.notify.operation

import com.radiusnetworks.flybuy.api.model.NotifyCampaignRegionType
import com.radiusnetworks.flybuy.api.model.NotifyRepeatability
import com.radiusnetworks.flybuy.sdk.ApiException
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.common.toSdkError
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.SyncCompletionLambda
import com.radiusnetworks.flybuy.sdk.notify.data.notification.LocalNotifyRepository
import com.radiusnetworks.flybuy.sdk.notify.data.notification.NotificationRemoteSource
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.room.domain.isActive
import java.time.Clock
import java.time.Instant
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Holds several notification data operations.
 *
 * Parameters:
 *  clock - Where Instant.now() should come from.
 *  localNotifyRepository - Fetch local data from a Room database.
 *  remoteNotifyRepository - Fetch remote data.
 */
class NotifyOperation(
    val clock: Clock,
    val localNotifyRepository: LocalNotifyRepository,
    val remoteNotifyRepository: NotificationRemoteSource
) {
    /** Notifications of active geofence campaigns whose site still exists */
    val activeGeofenceNotifications: ArrayList<Notification>
        get() {
            // The first pass keeps a notification only if its campaign row exists and the region
            // matching the campaign's region type is set. For geofence campaigns, the notification
            // must also have a siteId whose site is stored.
            return runBlocking {
                localNotifyRepository.database.notificationDao().deliverable()
                    .filter { notification ->
                        val campaign =
                            localNotifyRepository.database.campaignDao()
                                .firstById(notification.campaignId)
                        if (campaign != null) {
                            when (campaign.regionType) {
                                NotifyCampaignRegionType.beacon -> campaign.beaconRegion != null
                                NotifyCampaignRegionType.geofence -> campaign.geofenceRegion != null &&
                                        notification.siteId != null &&
                                        localNotifyRepository.database.siteDao()
                                            .firstById(notification.siteId) != null
                            }
                        } else {
                            false
                        }
                    }
            }.let {
                val result = ArrayList<Notification>()
                // The second pass reads each campaign again through getCampaign and keeps only
                // geofence campaigns that are active at the injected clock. Beacon notifications
                // that passed the first pass are dropped here.
                val activeCampaigns = it.filter { notification ->
                    val campaign = getCampaign(notification.campaignId)
                    if (campaign != null) {
                        campaign.isActive(clock) &&
                                campaign.regionType == NotifyCampaignRegionType.geofence
                    } else {
                        false
                    }
                }
                // A notification with no siteId, or whose site lookup returns null, is excluded.
                val filtered = activeCampaigns.filter { notification ->
                    notification.siteId?.let {
                        runBlocking {
                            SiteByIdOperation(this@NotifyOperation, it).invoke()
                        } != null
                    } ?: false
                }
                result.addAll(filtered)
                result
            }
        }

    /** Notifications of active beacon campaigns that have not been shown yet */
    val pendingBeaconNotifications: ArrayList<Notification>
        get() {
            // This is the same existence and region check as in activeGeofenceNotifications; the
            // two lists differ only in the campaign pass below.
            return runBlocking {
                localNotifyRepository.database.notificationDao().deliverable()
                    .filter { notification ->
                        val campaign =
                            localNotifyRepository.database.campaignDao()
                                .firstById(notification.campaignId)
                        if (campaign != null) {
                            when (campaign.regionType) {
                                NotifyCampaignRegionType.beacon -> campaign.beaconRegion != null
                                NotifyCampaignRegionType.geofence -> campaign.geofenceRegion != null &&
                                        notification.siteId != null &&
                                        localNotifyRepository.database.siteDao()
                                            .firstById(notification.siteId) != null
                            }
                        } else {
                            false
                        }
                    }
            }.let { notifications ->
                ArrayList<Notification>().also { result ->
                    val filteredByCampaign = notifications.filter { notification ->
                        val campaign = getCampaign(notification.campaignId)
                        // A notification whose campaign lookup returns null yields false and is
                        // skipped.
                        campaign?.let {
                            val isActive = it.isActive(clock) &&
                                    it.regionType == NotifyCampaignRegionType.beacon
                            // Whether a campaign counts as shown depends on its repeatability. A
                            // once campaign counts as shown as soon as any last-shown time exists.
                            // A daily one counts only while the shown-today check returns true, so
                            // it becomes pending again whenever that check returns false.
                            val hasBeenShown = when (it.repeatability) {
                                NotifyRepeatability.once -> getLastShownAt(it.id) != null
                                NotifyRepeatability.daily -> runBlocking {
                                    CampaignShownTodayOperation(
                                        this@NotifyOperation,
                                        it.id
                                    ).invoke()
                                }
                            }

                            isActive && !hasBeenShown
                        } ?: false
                    }
                    result.addAll(filteredByCampaign)
                }
            }
        }

    /**
     * Active geofence notifications whose campaign has not been shown yet
     * (once) or has not been shown today (daily).
     */
    val deliverable: ArrayList<Notification>
        get() {
            // This starts from the geofence list, so beacon campaigns never appear here;
            // pendingBeaconNotifications covers those.
            return activeGeofenceNotifications.let { notifications ->
                ArrayList<Notification>().also { result ->
                    val filteredByCampaign = notifications.filter { notification ->
                        val campaign = getCampaign(notification.campaignId)
                        if (campaign != null) {
                            when (campaign.repeatability) {
                                // A once campaign stays deliverable only until a last-shown time
                                // is recorded for it.
                                NotifyRepeatability.once -> getLastShownAt(campaign.id) == null
                                // A daily campaign is kept only when the shown-today check returns
                                // false.
                                NotifyRepeatability.daily -> runBlocking {
                                    CampaignShownTodayOperation(
                                        this@NotifyOperation,
                                        campaign.id
                                    ).invoke()
                                } == false
                            }
                        } else {
                            // without a campaign the notification is dropped
                            false
                        }
                    }
                    result.addAll(filteredByCampaign)
                }
            }
        }

    /**
     * Null means no shown time is stored, and the once branches in the selectors treat that as
     * never shown.
     */
    fun getLastShownAt(campaignId: Int): Instant? {
        return runBlocking { LastShownAtOperation(this@NotifyOperation, campaignId).invoke() }
    }

    /**
     * Each call blocks on its own, and the selectors call this once per candidate notification.
     */
    fun getCampaign(campaignId: Int): Campaign? {
        return runBlocking { CampaignByIdOperation(this@NotifyOperation, campaignId).invoke() }
    }

    /**
     * Fetches the campaigns, sites and notifications near the point, replaces the stored ones with
     * them, and reports the outcome through SyncCompletionLambda, then to [callback].
     */
    fun syncCampaigns(
        latitude: Double,
        longitude: Double,
        searchRadiusMeters: Int,
        callback: (SdkError?) -> Unit,
    ) {
        // The work runs on an IO thread in a new scope that is not kept. syncCampaigns therefore
        // returns before any network or database work happens, and the outcome arrives only
        // through callback.
        CoroutineScope(Dispatchers.IO).launch {
            val result: Pair<List<Notification>?, SdkError?> = try {
                val response = remoteNotifyRepository.fetchCampaigns(latitude, longitude, searchRadiusMeters)
                val database = localNotifyRepository.database
                // Each notification gets its position in the response list as its first
                // constructor argument; for example, the third notification gets 2, on every sync.
                val notifications = response.notifications.mapIndexed { index, it -> Notification(index, it) }
                // Campaigns, sites and notifications are written in that order. If a later insert
                // throws, the catch below reports an error, but rows already written are not
                // removed by this code.
                database.campaignDao().insertCampaigns(response.campaigns.toTypedArray())
                database.siteDao().insertAll(response.sites.map {
                    // Only id, distance, coordinates and beacon minor are kept for each site, and
                    // the distance is converted to Float.
                    Site(it.id, it.distanceMeters.toFloat(), it.latitude, it.longitude, it.beaconMinor)
                }.toTypedArray())
                database.notificationDao().insertAll(notifications.toTypedArray())
                Pair(notifications, null)
            } catch (e: ApiException) {
                // API failures keep the SdkError they carry, and any other exception is converted
                // by toSdkError.
                Pair(null, e.error)
            } catch (e: Exception) {
                Pair(null, e.toSdkError())
            }
            // This suspends until SyncCompletionLambda, built from NotifyManager.getInstance() and
            // this continuation, resumes it after receiving the notifications or the error. The
            // value it resumes with is what callback receives.
            callback(suspendCoroutine { SyncCompletionLambda(NotifyManager.getInstance(), it)(result.first, result.second) })
        }
    }

    /**
     * Only campaign rows are deleted. Stored notifications remain, but they fail the
     * campaign-exists check in the selectors until a sync stores campaigns again.
     */
    fun clearCampaigns() = runBlocking { ClearCampaignsAction(this@NotifyOperation).run() }

    /** The id of the nearest site with this beacon minor. */
    fun getSiteByBeaconMinor(beaconMinor: Int): Int? =
        runBlocking { SiteByBeaconMinorLookup(this@NotifyOperation, beaconMinor)() }?.id

    /**
     * This is the blocking single-site lookup that activeGeofenceNotifications also uses for its
     * site check.
     */
    fun getSite(siteId: Int): Site? = runBlocking { SiteByIdOperation(this@NotifyOperation, siteId)() }

    /**
     * This is a blocking wrapper around the same shown-today check the daily branches use.
     */
    fun isCampaignShownToday(campaignId: Int): Boolean =
        runBlocking { CampaignShownTodayOperation(this@NotifyOperation, campaignId)() }

    /** Records that the campaign is shown now. */
    fun updateLastTriggeredAt(campaignId: Int) =
        runBlocking { UpdateLastTriggeredAtAction(this@NotifyOperation, campaignId).run() }

    /**
     * Returns every stored notification, without the campaign, site or repeatability filters that
     * the selectors apply.
     */
    fun getNotifications(): List<Notification> =
        runBlocking { localNotifyRepository.database.notificationDao().all() }
}
