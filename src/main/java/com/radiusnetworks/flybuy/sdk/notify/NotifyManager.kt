/*
 * NotifyManager is the single instance that drives location-based campaign notifications.
 * configure builds the database-backed operations, the notification channel and the listeners on
 * FlyBuyCore config, open orders and incoming notifications, and must run before the other members
 * because the lateinit fields are set there. A sync reads the last device location, fetches
 * campaigns for rounded coordinates under a mutex and a rate check, and then sets up geofences and
 * beacon monitoring. Opened campaign notifications go through handleNotification for tracking and
 * deep links. showCampaignNotificationIfNotDeferred filters by repeatability, deferral and the
 * daily limit before it posts and tracks.
 */
package com.radiusnetworks.flybuy.sdk.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.radiusnetworks.flybuy.api.model.NotifyRepeatability
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.FlyBuyLinks
import com.radiusnetworks.flybuy.sdk.data.app.SdkConfig
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.notify.NotifyConfig
import com.radiusnetworks.flybuy.sdk.data.push.FlybuyPushData
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.exceptions.FlyBuyRuntimeException
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.logging.logv
import com.radiusnetworks.flybuy.sdk.notify.beacon.BeaconMonitor
import com.radiusnetworks.flybuy.sdk.notify.data.error.NotifyError
import com.radiusnetworks.flybuy.sdk.notify.data.error.NotifyErrorType
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventQueue
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventsLocalSource
import com.radiusnetworks.flybuy.sdk.notify.data.notification.LocalNotifyRepository
import com.radiusnetworks.flybuy.sdk.notify.data.notification.NotificationRemoteSource
import com.radiusnetworks.flybuy.sdk.notify.geofence.clearGeofences
import com.radiusnetworks.flybuy.sdk.notify.geofence.createGeofencesForSites
import com.radiusnetworks.flybuy.sdk.notify.geofence.createGeofencesForSitesInRegion
import com.radiusnetworks.flybuy.sdk.notify.geofence.removeRegions
import com.radiusnetworks.flybuy.sdk.notify.geofence.setupGeofences
import com.radiusnetworks.flybuy.sdk.notify.geofence.toRegion
import com.radiusnetworks.flybuy.sdk.notify.model.NotifyUntriggeredNotificationData
import com.radiusnetworks.flybuy.sdk.notify.operation.NotifyEventOperation
import com.radiusnetworks.flybuy.sdk.notify.operation.NotifyOperation
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.notify.util.isRequestAllowed
import com.radiusnetworks.flybuy.sdk.notify.util.showCampaignNotification
import com.radiusnetworks.flybuy.sdk.notify.util.saveCustomTemplateContent
import com.radiusnetworks.flybuy.sdk.notify.util.setLastNotifySyncTime
import com.radiusnetworks.flybuy.sdk.util.hasFineLocationPermission
import com.radiusnetworks.flybuy.sdk.util.hasFineAndBackgroundLocationPermissions
import com.radiusnetworks.flybuy.sdk.util.hasPostNotificationsPermissions
import com.radiusnetworks.flybuy.sdk.util.openDeepLink
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Clock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The private constructor takes Unit only to match the SingletonHolder factory shape, so instances
 * come from the companion rather than from callers.
 */
class NotifyManager private constructor(unit: Unit) {
    companion object : SingletonHolder<NotifyManager, Unit>(::NotifyManager) {
        /**
         * This old geofence channel id is kept only so configure can delete that channel.
         */
        private const val NOTIFICATION_CHANNEL_GEOFENCE = "notification_channel_flybuy_geofence"
        const val NOTIFICATION_CHANNEL_NOTIFY = "notification_channel_flybuy_notify"
        const val ACTION_GEOFENCE_CAMPAIGN_EVENT = "com.radiusnetworks.flybuy.sdk.notify.ACTION_CAMPAIGN_EVENT"
        const val ACTION_GEOFENCE_V1_EVENT = "com.radiusnetworks.flybuy.sdk.notify.ACTION_GEOFENCE_EVENT"
        const val PENDING_INTENT_GEOFENCE_REQUEST_CODE = 0
        const val PENDING_INTENT_CAMPAIGN_GEOFENCE_REQUEST_CODE = 5141338
        const val INTENT_EXTRA_METADATA = "extra_notify_metadata"
        const val INTENT_EXTRA_NOTIFICATION_ID = "extra_notify_notification_id"
        const val INTENT_EXTRA_SITE_ID = "extra_notify_site_id"
        const val INTENT_EXTRA_CAMPAIGN_ID = "extra_notify_campaign_id"
        const val INTENT_EXTRA_BEACON_MAJOR = "extra_notify_beacon_major"
        const val INTENT_EXTRA_BEACON_MINOR = "extra_notify_beacon_minor"
        const val INTENT_EXTRA_DEEP_LINK_URL = "extra_notify_deep_link_url"
        /**
         * The message source values are compared against INTENT_EXTRA_MESSAGE_SOURCE, and
         * handleNotification acts only on the campaign value.
         */
        const val INTENT_EXTRA_NOTIFICATION_INFO = "EXTRA_NOTIFICATION_INFO"
        const val INTENT_EXTRA_MESSAGE_SOURCE = "message_source"
        const val INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY = "flybuy.notify"
        const val INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY_CAMPAIGN = "flybuy.notify.campaign"
        const val NOTIFICATION_ID_FLYBUY_NOTIFY = 5141337
        const val NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_TAG = "flybuy_notify_campaign_group"
        /**
         * The tag and id together identify the group summary notification that handleNotification
         * cancels.
         */
        const val NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_ID = 0
        const val NOTIFY_CAMPAIGN_GROUP_KEY = "com.radiusnetworks.flybuy.sdk.notify.CAMPAIGN_NOTIFICATION_GROUP"
    }

    /**
     * Read and written only inside the synchronized block in configure, so a second configure call
     * throws instead of rebuilding the operations.
     */
    private var initialized = false
    /**
     * Assigned in configure, so any use before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var notifyOperation: NotifyOperation
    internal lateinit var notifyEventOperation: NotifyEventOperation

    /**
     * Starts at 5 and is replaced only by configObserver when the SDK config supplies a
     * non-negative value.
     */
    internal var maxSites = 5
        private set
    /**
     * Serializes getRemoteData, so overlapping syncs run their rate check and campaign fetch one
     * at a time.
     */
    private val mutexSync = Mutex(locked = false)
    internal lateinit var applicationContext: Context
    /**
     * Null until the first config change delivers a NotifyConfig, and later changes replace it.
     */
    internal var config: NotifyConfig? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Removes the regions of the geofence notifications that are currently active, then stops
     * beacon monitoring. Failures surface as exceptions from those calls, because the returned
     * value is null.
     */
    internal suspend fun clearAllNotifications(): Exception? {
        val activeNotifications = notifyOperation.activeGeofenceNotifications
        val geofenceRegions = activeNotifications.map { toRegion(it) }
        removeRegions(this, geofenceRegions)
        BeaconMonitor.stopMonitoring(applicationContext)
        return null
    }

    /**
     * Changes only when a location task succeeds and is read by getRemoteData, where a null value
     * ends the fetch with LOCATION_UNAVAILABLE.
     */
    internal var lastKnownLocation: Location? = null

    /**
     * The location has to be refreshed before syncDatabase, because getRemoteData rounds whatever
     * lastKnownLocation holds at that moment.
     */
    internal suspend fun getLocationAndSync(force: Boolean, notifyConfig: NotifyConfig): SdkError? {
        // fetch the last known location before syncing
        suspendCoroutine<Unit> { continuation ->
            if (hasFineLocationPermission(applicationContext)) {
                logd(this, true, "Notify getting last location...")
                // Resumes from the completion listener, whether or not the task succeeded, or at
                // once without a location client. A failed task leaves the previous
                // lastKnownLocation in place.
                fusedLocationClient
                    ?.lastLocation
                    ?.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            lastKnownLocation = task.result
                        }
                        continuation.resume(Unit)
                    }
                    ?: continuation.resume(Unit)
            } else {
                // Without fine location permission the sync continues with whatever location was
                // stored earlier, possibly none.
                continuation.resume(Unit)
            }
        }

        val syncError = syncDatabase(force, notifyConfig)
        // getRemoteData also returns null when the rate check skips the fetch, so a skipped fetch
        // records a new sync time as well.
        if (syncError == null) {
            // store the sync time on success
            logd(this, true, "Notify setting last sync time...")
            applicationContext.setLastNotifySyncTime(System.currentTimeMillis())
        }

        return syncError
    }

    /**
     * Returns null on success or skip, and otherwise the SdkError from the fetch or a location
     * error.
     */
    internal suspend fun getRemoteData(force: Boolean, notifyConfig: NotifyConfig): SdkError? {
        mutexSync.withLock {
            // When not forced, isRequestAllowed decides with the operation clock whether enough
            // time has passed since the last request.
            if (!force && !applicationContext.isRequestAllowed(notifyOperation.clock)) {
                logd(this, true, "Notify skipping campaign sync...")
                return null
            }

            // Suspends until syncCampaigns calls back, and then resumes with that callback's error
            // or null.
            return suspendCoroutine { continuation ->
                lastKnownLocation?.let { location ->
                    val latitude = BigDecimal(location.latitude.toString())
                        .setScale(notifyConfig.sitesFetchLatitudePrecision, RoundingMode.HALF_EVEN)
                    val longitude = BigDecimal(location.longitude.toString())
                        .setScale(notifyConfig.sitesFetchLongitudePrecision, RoundingMode.HALF_EVEN)

                    logd(this, true, "Notify sync campaigns...")
                    notifyOperation.syncCampaigns(
                        latitude = latitude.toDouble(),
                        longitude = longitude.toDouble(),
                        searchRadiusMeters = notifyConfig.defaultSiteSearchRadiusMeters,
                    ) { sdkError -> continuation.resume(sdkError) }
                } ?: continuation.resume(NotifyError(NotifyErrorType.LOCATION_UNAVAILABLE))
            }
        }
    }

    /**
     * Geofences and beacon monitoring are set up only when getRemoteData returns null, which
     * includes a rate-limited skip.
     */
    internal suspend fun syncDatabase(force: Boolean, notifyConfig: NotifyConfig): SdkError? {
        // sync db and create geofences
        logd(this, true, "Notify fetching data for notifications...")
        val syncError = getRemoteData(force, notifyConfig)
        if (syncError == null) {
            logd(this, true, "Notify data received. Setting up notifications...")
            setupGeofences(notifyConfig)
            logv(this, true, "createNotifications called")
            BeaconMonitor.startMonitoring(applicationContext)
        }

        return syncError
    }

    /**
     * On each config change, maxSites takes a non-negative value (for example -1 keeps the
     * previous one), config takes a non-null NotifyConfig, and a sync starts.
     */
    private val configObserver = Observer<Pair<SdkConfig, FlybuyPushData?>> { pair ->
        pair.first.notifyMaxSites?.toInt()?.takeIf { it >= 0 }?.let { maxSites = it }
        pair.first.notifyConfig?.let { config = it }
        // Forcing needs both a background_sync message type and forceSyncNotifyCampaigns true, and
        // null push data gives a non-forced sync.
        val forceSync = pair.second?.messageType == "background_sync" && pair.second?.forceSyncNotifyCampaigns == true
        sync(force = forceSync)
    }

    /**
     * Any non-empty list of open orders clears the stored campaigns, while an empty list leaves
     * them as they are.
     */
    private val openOrdersObserver = Observer<List<Order>> {
        if (it.isNotEmpty()) {
            notifyOperation.clearCampaigns()
        }
    }

    /**
     * Held in a field so that the same function instance is registered with FlyBuyCore
     * notifications.
     */
    private val notificationHandler: (Intent) -> Map<String, String>? = { intent -> handleNotification(intent) }

    fun configure(context: Context) {
        try {
            // The synchronized block makes the initialized check and the setup atomic against
            // concurrent configure calls.
            synchronized(this) {
                if (initialized) {
                    throw FlyBuyRuntimeException("NotifyManager.configure called more than once.")
                }

                // Only the application context is kept, so the manager does not hold on to an
                // activity passed in.
                applicationContext = context.applicationContext
                val database = NotifyDatabase.getInstance(applicationContext)
                val clock = Clock.systemDefaultZone()
                val localRepository = LocalNotifyRepository(database)
                val remoteRepository = NotificationRemoteSource(context)
                notifyOperation = NotifyOperation(clock, localRepository, remoteRepository)
                val eventsLocal = EventsLocalSource(database)
                val eventQueue = EventQueue(applicationContext)
                notifyEventOperation = NotifyEventOperation(eventsLocal, eventQueue)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Deleting the old geofence channel leaves the notify channel below as the only
                // one this manager creates.
                notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_GEOFENCE)

                val notifyChannelName = context.getString(R.string.notif_flybuy_notify_channel_name)
                // The channel uses high importance with badges turned off, and campaign
                // notifications post to this channel id.
                val notifyChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_NOTIFY,
                    notifyChannelName,
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    setShowBadge(false)
                }
                notificationManager.createNotificationChannel(notifyChannel)

                // The listeners are registered only after notifyOperation and notifyEventOperation
                // are assigned, because the observers and the handler use them.
                FlyBuyCore.config.addConfigChangeListener(configObserver)
                FlyBuyCore.orders.addOpenOrdersChangeListener(openOrdersObserver)
                FlyBuyCore.notifications.addNotificationHandler(notificationHandler)

                fusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(context)

                // Events queued locally before this start are sent now that the event queue
                // exists.
                notifyEventOperation.flushPendingEvents()

                // Set last, so an exception during setup leaves initialized false and a later
                // configure call is not rejected.
                initialized = true

                logv(this, false, "NotifyManager configured")
            }
        } catch (e: Exception) {
            logd(this, true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            throw e
        }
    }

    @Deprecated("This method for using Notify has been deprecated.")
    fun isFlybuyNotifyIntent(intent: Intent) =
        intent.getStringExtra(INTENT_EXTRA_MESSAGE_SOURCE) == INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY

    /**
     * Beacon monitoring restarts at once, and the non-forced sync that follows may be skipped by
     * the rate check.
     */
    fun onPermissionChanged() {
        try {
            BeaconMonitor.startMonitoring(applicationContext)
            sync()
        } catch (e: Exception) {
            logd(this, true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            throw e
        }
    }

    /**
     * Returns at once, and the work runs in a new CoroutineScope on the IO dispatcher that is not
     * tied to any lifecycle.
     */
    fun sync(force: Boolean = false, callback: ((SdkError?) -> Unit)? = null) {
        // sync db and create/update geofences
        CoroutineScope(Dispatchers.IO).launch {
            with(NotifySyncCoroutine(force, this@NotifyManager, callback)) { sync() }
        }
    }

    @Deprecated(
        "Use FlyBuyCore.handleNotification(intent) instead",
        replaceWith = ReplaceWith(
            "FlyBuyCore.handleNotification(intent)",
            "com.radiusnetworks.flybuy.sdk.FlyBuyCore",
        )
    )
    /**
     * Only intents from the campaign message source are processed, and any other intent returns
     * null without side effects.
     */
    fun handleNotification(intent: Intent): Map<String, String>? {
        try {
            if (intent.getStringExtra(INTENT_EXTRA_MESSAGE_SOURCE) == INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY_CAMPAIGN) {
                // Reading active notifications to clean up the group summary happens only when
                // posting notifications is permitted.
                if (applicationContext.hasPostNotificationsPermissions()) {
                    val notificationManager =
                        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // remove the group summary once at most one notification of the group is active
                    val notifyGroupSummaryNotifications = notificationManager.activeNotifications
                        .filter { it.notification.group == NOTIFY_CAMPAIGN_GROUP_KEY }
                    if (notifyGroupSummaryNotifications.size <= 1) {
                        notificationManager.cancel(NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_TAG, NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_ID)
                    }
                }
                // A missing campaign id is passed on as -1.
                val campaignId = intent.getIntExtra(INTENT_EXTRA_CAMPAIGN_ID, -1)
                val siteId = if (intent.hasExtra(INTENT_EXTRA_SITE_ID)) intent.getStringExtra(
                    INTENT_EXTRA_SITE_ID)
                else null

                // The hasExtra checks turn absent beacon values into null instead of the -1
                // default, so tracking can tell "missing" from a stored value.
                val beaconMajor = if (intent.hasExtra(INTENT_EXTRA_BEACON_MAJOR)) intent.getIntExtra(
                    INTENT_EXTRA_BEACON_MAJOR, -1) else null
                val beaconMinor = if (intent.hasExtra(INTENT_EXTRA_BEACON_MINOR)) intent.getIntExtra(
                    INTENT_EXTRA_BEACON_MINOR, -1) else null

                val deepLinkUrl = if (intent.hasExtra(INTENT_EXTRA_DEEP_LINK_URL)) intent.getStringExtra(
                    INTENT_EXTRA_DEEP_LINK_URL) else null
                val metadata = if (intent.hasExtra(INTENT_EXTRA_METADATA)) {
                    try {
                        // Metadata is a JSON string parsed into a string map, and malformed JSON
                        // or a non-map result yields null instead of failing the whole handling.
                        Gson().fromJson<Any?>(
                            intent.getStringExtra(INTENT_EXTRA_METADATA),
                            object : TypeToken<Map<String, String>>() {}.type
                        ) as? Map<String, String>
                    } catch (e: Exception) {
                        null
                    }
                } else null

                // we either care about the site id or the beacon minor, not both
                val siteIdOrBeaconMinor = siteId ?: (beaconMinor?.let {
                    notifyOperation.getSiteByBeaconMinor(it).toString()
                })

                // The opened event is tracked before any deep link is opened.
                notifyEventOperation.trackOpened(campaignId, siteIdOrBeaconMinor, beaconMajor, beaconMinor)

                deepLinkUrl?.let {
                    // The URL comes from FlyBuyLinks.parse applied to the raw deep link extra.
                    openDeepLink(applicationContext, FlyBuyLinks.parse(deepLinkUrl).url)
                }
                // The caller gets the parsed metadata, or null when it is absent or unparsable.
                return metadata
            }
            return null
        } catch (e: Exception) {
            logd(this, true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            throw e
        }
    }

    @Deprecated("This method for using Notify has been deprecated.")
    fun clear(callback: (SdkError?) -> Unit) {
        // Delegates to the geofence helper, which reports its result through the callback.
        clearGeofences(callback)
    }

    @Deprecated("This method for using Notify has been deprecated.")
    fun createForSites(
        sites: List<Site>,
        notificationInfo: NotificationInfo,
        callback: (SdkError?) -> Unit,
    ) {
        // Geofence creation for the given sites is passed straight to the geofence helper with the
        // notification info.
        createGeofencesForSites(sites, notificationInfo, callback)
    }

    @Deprecated("This method for using Notify has been deprecated.")
    fun createForSitesInRegion(
        region: CircularRegion,
        notificationInfo: NotificationInfo,
        callback: (List<Site>, SdkError?) -> Unit,
    ) {
        // The region variant's callback also receives the sites the helper found in the region.
        createGeofencesForSitesInRegion(region, notificationInfo, callback)
    }

    /**
     * Each deliverable notification needs its campaign, a site id and the stored site, and a
     * notification missing any of them is dropped. delaySeconds defaults to 0 when the campaign
     * has none.
     */
    fun getUntriggeredGeofenceNotifications() : List<NotifyUntriggeredNotificationData> =
        notifyOperation.deliverable.mapNotNull { notification ->
                notifyOperation.getCampaign(notification.campaignId)?.let { campaign ->
                    notification.siteId?.let { siteId ->
                        val site = notifyOperation.getSite(siteId)

                        if (site != null) {
                            return@mapNotNull NotifyUntriggeredNotificationData(
                                latitude = site.latitude.toDouble(),
                                longitude = site.longitude.toDouble(),
                                delaySeconds = campaign.delaySeconds ?: 0
                            )
                        }
                    }
                }

            // Reached when the campaign, the site id or the site lookup is missing.
            return@mapNotNull null
        }

    /**
     * Returns true only when a notification was posted and tracked, and each rejection returns
     * false before anything is recorded.
     */
    internal fun showCampaignNotificationIfNotDeferred(
        notification: Notification,
        beaconMajor: Int? = null,
        beaconMinor: Int? = null,
    ): Boolean {
        val campaign = notifyOperation.getCampaign(notification.campaignId) ?: return false
        // The site id comes from the notification or else from the beacon minor, and it is used
        // only for the displayed event.
        val siteId = notification.siteId ?: (
                beaconMinor?.let {
                    notifyOperation.getSiteByBeaconMinor(it)
                })
        // daily rejects a campaign already shown today and once rejects any campaign with a
        // recorded last shown time, while other repeatability values fall through to the common
        // checks below.
        when (campaign.repeatability) {
            NotifyRepeatability.daily -> {
                val hasBeenViewedToday = notifyOperation.isCampaignShownToday(campaign.id)
                if (hasBeenViewedToday) return false
            }
            NotifyRepeatability.once -> {
                if (notifyOperation.getLastShownAt(campaign.id) != null) return false
            }
        }
        // We will not display the notification if it is deferred.
        if (campaign.isDeferred) return false
        // We will not display the notification if it was already shown today.
        val hasBeenViewedToday = notifyOperation.isCampaignShownToday(campaign.id)
        if (hasBeenViewedToday) return false
        // The show time is recorded only when a notification is about to be posted, so a campaign
        // rejected above stays deliverable.
        notifyOperation.updateLastTriggeredAt(campaign.id)
        // post then track any display side effects
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting runs after the trigger time is stored, with the beacon values passed on for the
        // notification content.
        notificationManager.showCampaignNotification(
            applicationContext,
            notification,
            beaconMajor,
            beaconMinor,
        )
        // The displayed event carries the resolved site id as a string, or null when neither
        // source gives one.
        notifyEventOperation.trackDisplayed(
            notification.campaignId,
            siteId?.toString(),
            beaconMajor,
            beaconMinor,
        )

        return true
    }

    /**
     * Stores the content through the application context, so configure must already have run.
     */
    fun updateCustomTemplateContent(content: Map<String, String>) {
        applicationContext.saveCustomTemplateContent(content)
    }
}
