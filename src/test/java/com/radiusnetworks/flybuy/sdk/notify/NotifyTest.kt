/*
 * Exercises notify campaigns from sync to posted notification under Robolectric. A sync fetches
 * campaigns near the device into NotifyDatabase, registers geofences whose request ids name a
 * campaign, site and notification, and starts a Bluetooth scan; a geofence entry, a direct
 * geofence broadcast or a matching beacon scan result then posts a campaign notification.
 * notifyOperation tracks when each campaign was last shown and so decides which can be shown
 * again, while displayed and opened events are kept locally until EventSyncWorkerCoroutine uploads
 * them. Most tests begin with startNearTheSites, whose order of setup steps the sync depends on.
 */
package com.radiusnetworks.flybuy.sdk.notify

import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.work.ListenableWorker
import com.google.android.gms.location.Geofence
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.mobile.daveshotchicken.AppTestBase
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.analytics.EventSyncWorkerCoroutine
import com.radiusnetworks.flybuy.sdk.notify.beacon.BeaconMonitor
import com.radiusnetworks.flybuy.sdk.notify.data.error.NotifyErrorType
import com.radiusnetworks.flybuy.sdk.notify.data.events.EventsLocalSource
import com.radiusnetworks.flybuy.sdk.notify.data.template.TemplateRenderer
import com.radiusnetworks.flybuy.sdk.notify.geofence.GeofenceBroadcastReceiver
import com.radiusnetworks.flybuy.sdk.notify.geofence.addGeofence
import com.radiusnetworks.flybuy.sdk.notify.model.NotifyUntriggeredNotificationData
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification as NotifyNotification
import java.nio.ByteBuffer
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.PickupApiServer
import standin.ShadowLocationServices

@Suppress("DEPRECATION")
class NotifyTest : AppTestBase() {
    /**
     * Both are getters, so each access fetches the current instance rather than holding one from
     * before startApp.
     */
    private val manager get() = NotifyManager.getInstance()
    private val database get() = NotifyDatabase.getInstance(app)
    /**
     * Campaign notifications are posted under this tag, with the notification's id as the id, 0
     * for campaign 11 and 2 for the beacon campaign.
     */
    private fun campaignNotification(id: Int): Notification? =
        shadowOf(notificationManager).getNotification("flybuy_notify_campaign", id)

    /** Starts the app with no open order, the permissions granted and the device near, not in, the notify sites. */
    private fun startNearTheSites() {
        // An empty orders array leaves no open order; anOpenOrderClearsTheCampaigns shows that an
        // open order clears the campaigns.
        server.data.add("orders", JsonArray())
        startApp()
        grantLocationAndNotifications()
        // The scan permission and an enabled adapter let the sync start the beacon scan that
        // syncStoresNearbyCampaignsAndFencesThem counts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        moveDeviceTo(34.053, -118.26)
        // Two registered geofences is the sign that the sync has finished.
        waitFor("campaign geofences") { ShadowLocationServices.registeredRequestIds().takeIf { it.size == 2 } }
    }

    /**
     * The error is paired with Unit so that a successful sync, whose error is null, still gives
     * waitFor a non-null result.
     */
    private fun sync(force: Boolean): SdkError? {
        var result: Pair<SdkError?, Unit>? = null
        manager.sync(force) { result = it to Unit }
        return waitFor("the sync") { result }.first
    }

    /** Enters the site of the "once" campaign 11, with custom template content set. */
    private fun enterCampaignSite(): Notification {
        startNearTheSites()
        manager.updateCustomTemplateContent(mapOf("first_name" to "Sam", "store" to "Downtown"))
        // Moving onto the geofence centre of site 101 triggers campaign 11; the custom content is
        // set first so the template renders with it.
        moveDeviceTo(34.0522, -118.2437)
        return waitFor("the campaign notification") { campaignNotification(0) }
    }

    @Test
    fun syncStoresNearbyCampaignsAndFencesThem() {
        startNearTheSites()
        // Four campaigns are stored below but only two are fenced, each request id in the form
        // campaign:site:notification.
        assertEquals(listOf("11:101:0", "12:102:1"), ShadowLocationServices.registeredRequestIds())
        // The request carries the device location to two decimal places and a 5000 m radius.
        assertTrue("GET /api/v1/notify/campaigns?latitude=34.05&longitude=-118.26&radius=5000" in server.requests)
        assertEquals(listOf(11, 12, 13, 14), database.campaignDao().all().map { it.id }.sorted())
        assertEquals(listOf(0, 1, 2, 3), database.notificationDao().all().map { it.notificationId })
        assertNotNull(database.siteDao().firstByBeaconMinor(8))
        assertNull("the far site is not stored", database.siteDao().firstById(103))
        val prefs = app.getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
        // The sync time is written after the sync completes, so it is polled for rather than read
        // once.
        waitFor("the sync time") { prefs.getLong("FLYBUY_NOTIFY_SYNC_TIME", 0) > 0 }
        val scanner = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.bluetoothLeScanner
        assertEquals(1, shadowOf(scanner).scanCallbacks.size)
        // Gives the coordinates of the two fenced notifications, matching the two registered
        // geofences.
        assertEquals(
            listOf(NotifyUntriggeredNotificationData(34.0522, -118.2437, 0), NotifyUntriggeredNotificationData(34.0618, -118.3004, 60)),
            manager.getUntriggeredGeofenceNotifications(),
        )
    }

    @Test
    fun syncWithoutConfigIsNotEnabled() {
        // With the config request failing there is no notify config, so even a forced sync reports
        // NOT_ENABLED.
        server.failWith = 500
        startApp()
        grantLocationAndNotifications()
        assertEquals(NotifyErrorType.NOT_ENABLED.code, sync(force = true)?.code)
    }

    @Test
    fun syncErrorsThrottleAndForcedSync() {
        server.data.add("orders", JsonArray())
        startApp()
        waitFor("the notify config") { manager.config }
        var located: Pair<SdkError?, Unit>? = null
        // getLocationAndSync suspends, so it runs in runBlocking on a daemon thread while the test
        // thread keeps polling; it reports LOCATION_UNAVAILABLE without permission, while sync
        // reports NO_LOCATION_PERMISSION, so the permission check comes in sync before the
        // location lookup.
        thread(isDaemon = true) { located = runBlocking { manager.getLocationAndSync(true, manager.config!!) } to Unit }
        assertEquals(NotifyErrorType.LOCATION_UNAVAILABLE.code, waitFor("a sync without location permission") { located }.first?.code)
        assertEquals(NotifyErrorType.NO_LOCATION_PERMISSION.code, sync(force = true)?.code)
        grantLocationAndNotifications()
        // Permission alone isn't enough: until a location is set, a forced sync still fails.
        assertEquals(NotifyErrorType.LOCATION_UNAVAILABLE.code, sync(force = true)?.code)

        moveDeviceTo(34.053, -118.26)
        assertNull(sync(force = false))
        val fetches = { server.requests.count { it.startsWith("GET /api/v1/notify/campaigns") } }
        assertEquals(1, fetches())
        assertNull(sync(force = false))
        assertEquals("a second unforced sync the same day fetches nothing", 1, fetches())

        // Marking campaign 12 as shown today sets up the check that a forced sync refetches and
        // forgets it.
        manager.notifyOperation.updateLastTriggeredAt(12)
        assertTrue(manager.notifyOperation.isCampaignShownToday(12))
        assertNull(sync(force = true))
        assertEquals(2, fetches())
        assertNull("a forced sync forgets the shown campaigns", manager.notifyOperation.getLastShownAt(12))
    }

    @Test
    fun enteringACampaignSitePostsItsNotification() {
        val notification = enterCampaignSite()
        // Both texts come from the templates with the custom content set in enterCampaignSite.
        assertEquals("Hungry, Sam?", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hot chicken is waiting at Downtown.", notification.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(manager.notifyOperation.getLastShownAt(11))
        // The displayed event may already have been uploaded and removed locally, so an empty
        // local list falls back to the events the server received.
        assertEquals(listOf("displayed"), EventsLocalSource(database).all().map { it.eventType }.ifEmpty {
            server.receivedEvents().map { it.asJsonObject["event_type"].asString }
        })
        assertEquals("the shown campaign's geofence is removed", listOf("12:102:1"), ShadowLocationServices.registeredRequestIds())
    }

    @Test
    fun openedNotificationTracksOpensTheLinkAndUploadsEvents() {
        // The metadata is changed before the app starts so the sync stores it; handleNotification
        // gives the value back as the string "true".
        server.data.getAsJsonArray("notifications")[0].asJsonObject.getAsJsonObject("content")
            .getAsJsonObject("metadata").addProperty("first_visit", true)
        val notification = enterCampaignSite()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(mapOf("promo" to "HOT10", "first_visit" to "true"), FlyBuyCore.handleNotification(intent))
        // Handling the intent also starts the campaign's link, rendered with the store from the
        // custom content.
        assertEquals("daveshotchicken://menu?store=Downtown", shadowOf(app).nextStartedActivity.dataString)
        // An intent that didn't come from a notification yields null.
        assertNull(FlyBuyCore.handleNotification(Intent(Intent.ACTION_VIEW)))

        val uploaded = waitFor("the events at the API") {
            server.receivedEvents().map { it.asJsonObject["event_type"].asString }.takeIf { it.size == 2 }
        }
        assertEquals(listOf("displayed", "opened"), uploaded)
        // Local events are deleted once they have been sent.
        waitFor("the sent events removed") { EventsLocalSource(database).all().isEmpty() }
    }

    @Test
    fun repeatabilityDeferralAndGroupRules() {
        startNearTheSites()
        val operation = manager.notifyOperation
        // The first, second and fourth notifications are campaigns 11 (once), 12 (daily) and one
        // that is deferred; the third isn't used here.
        val (once, daily, _, deferred) = operation.getNotifications()
        assertTrue(manager.showCampaignNotificationIfNotDeferred(once))
        assertFalse("a once campaign shows once", manager.showCampaignNotificationIfNotDeferred(once))
        assertFalse("deferred", manager.showCampaignNotificationIfNotDeferred(deferred))
        assertTrue(manager.showCampaignNotificationIfNotDeferred(daily))
        // Once two campaign notifications have been shown, a group summary is posted on its own
        // tag.
        assertNotNull("a summary groups two notifications", shadowOf(notificationManager).getNotification("flybuy_notify_campaign_group", 0))
        assertFalse("a daily campaign shows once a day", manager.showCampaignNotificationIfNotDeferred(daily))
        assertTrue(operation.deliverable.none { it.campaignId == 11 || it.campaignId == 12 })
        // Setting campaign 12's last trigger to a day ago makes it deliverable again, while
        // once-campaign 11 stays excluded.
        runBlocking { database.triggerEventDao().updateLastTriggeredAt(12, Instant.now().minus(1, ChronoUnit.DAYS)) }
        assertEquals(listOf(12), operation.deliverable.map { it.campaignId })
        assertTrue("shown yesterday", manager.showCampaignNotificationIfNotDeferred(daily))
    }

    @Test
    fun aCampaignGeofenceNeedsItsCampaignAndSite() {
        startNearTheSites()
        val content = manager.notifyOperation.getNotifications()[0].content
        var errors: List<String?>? = null
        thread(isDaemon = true) {
            // Each notification lacks one piece, in order: campaign 99 is unknown, the site id is
            // null, and site 999 isn't stored, giving the three messages expected below.
            errors = listOf(NotifyNotification(7, 99, 101, content), NotifyNotification(7, 11, null, content), NotifyNotification(7, 11, 999, content))
                .map { runBlocking { addGeofence(manager, it, manager.config!!) }?.message }
        }
        assertEquals(listOf("Campaign not found", "SiteId not found", "Site not found"), waitFor("the geofence attempts") { errors })
        // None of the failed attempts adds a geofence.
        assertEquals(listOf("11:101:0", "12:102:1"), ShadowLocationServices.registeredRequestIds())
    }

    @Test
    fun geofenceEventsOnlyShowTheNotificationTheirRequestIdNames() {
        startNearTheSites()
        fun enter(vararg requestIds: String) {
            // Each Geofence is marshalled through a Parcel to bytes, and the receiver gets the
            // extras a geofence broadcast carries: the enter transition and that list of bytes.
            val geofences = ArrayList(requestIds.map { id ->
                val geofence = Geofence.Builder().setRequestId(id).setCircularRegion(34.0522, -118.2437, 100f)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build()
                Parcel.obtain().run { (geofence as Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
            })
            GeofenceBroadcastReceiver().onReceive(app, Intent("com.radiusnetworks.flybuy.sdk.notify.ACTION_CAMPAIGN_EVENT")
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences))
        }
        // Each id is off in one part, a non-numeric site, two parts only, another site, another
        // campaign, or another notification, and none of them posts notification 0.
        enter("11:x:0", "11:101", "11:102:0", "12:101:0", "11:101:9")
        assertNull(campaignNotification(0))
        enter("11:101:0")
        assertNotNull(campaignNotification(0))
    }

    @Test
    fun templatesFallBackToTheirText() {
        startApp()
        manager.updateCustomTemplateContent(mapOf("store" to "Downtown"))
        assertEquals("At Downtown", TemplateRenderer.renderTemplate(app, "At {{ app.store }}"))
        // An unclosed tag is left as it is instead of failing the render.
        assertEquals("At {{ app.store", TemplateRenderer.renderTemplate(app, "At {{ app.store"))
    }

    @Test
    fun eventUploadResultFollowsTheErrorCode() {
        startApp()
        waitFor("the API client") { "GET /api/v1/sdk/config" in server.requests }
        // Queues one opened event locally for the worker to upload.
        manager.notifyEventOperation.trackOpened(11, "101", null, null)
        server.failWith = 503
        // The worker's result follows the server's status: 503 gives failure, 429 gives retry, and
        // with failWith back at 0 the upload succeeds and the local events are removed.
        assertEquals(ListenableWorker.Result.failure(), runBlocking { EventSyncWorkerCoroutine().run() })
        server.failWith = 429
        assertEquals(ListenableWorker.Result.retry(), runBlocking { EventSyncWorkerCoroutine().run() })
        server.failWith = 0
        assertEquals(ListenableWorker.Result.success(), runBlocking { EventSyncWorkerCoroutine().run() })
        assertTrue(EventsLocalSource(database).all().isEmpty())
    }

    @Test
    fun legacySiteGeofencesShowTheirNotificationInfo() {
        // With notify_max_sites at 1 only the nearest site, 3, is fenced, and its request id is
        // the site id alone.
        server.data.getAsJsonObject("config").addProperty("notify_max_sites", 1)
        startApp()
        grantLocationAndNotifications()
        moveDeviceTo(34.0, -118.0)
        waitFor("the notify config") { manager.config }
        var fenced: Pair<List<Site>, SdkError?>? = null
        val info = NotificationInfo("Nearby", "Stop by Koreatown", mapOf("screen" to "menu"))
        manager.createForSitesInRegion(CircularRegion(34.06, -118.28, 4000f), info) { sites, error -> fenced = sites to error }
        assertEquals(listOf(3), waitFor("the sites") { fenced }.first.map { it.id })
        assertEquals(listOf("3"), ShadowLocationServices.registeredRequestIds())

        moveDeviceTo(34.0618, -118.3004)
        // Entering site 3 posts the NotificationInfo text on the "flybuy_notify" tag, and its
        // content intent carries the info's data plus the site id.
        val posted = waitFor("the site notification") { shadowOf(notificationManager).getNotification("flybuy_notify", 5141337) }
        assertEquals("Stop by Koreatown", posted.extras.getString(Notification.EXTRA_TEXT))
        val extras = shadowOf(posted.contentIntent).savedIntent
        assertEquals("menu", extras.getStringExtra("screen"))
        assertEquals("3", extras.getStringExtra("extra_notify_site_id"))

        var cleared: Pair<SdkError?, Unit>? = null
        // Clearing removes every registered geofence.
        manager.clear { cleared = it to Unit }
        assertNull(waitFor("the clear") { cleared }.first)
        assertEquals(emptyList<String>(), ShadowLocationServices.registeredRequestIds())
    }

    @Test
    fun beaconOfAPendingCampaignPostsIt() {
        startNearTheSites()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val scan = waitFor("the beacon scan") { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.singleOrNull() }
        // Builds a 30-byte big-endian scan record from a fixed header, the manufacturer id written
        // low byte first, the UUID's two halves, the value 1 and the minor, then hands it to the
        // scan callback as a result.
        fun advertise(uuid: String, minor: Int, manufacturer: Int = 0x004C) {
            val id = UUID.fromString(uuid)
            val record = ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), manufacturer.toByte(), (manufacturer shr 8).toByte(), 2, 0x15))
                .putLong(id.mostSignificantBits).putLong(id.leastSignificantBits).putShort(1).putShort(minor.toShort()).put(-59).array()
            scan.onScanResult(1, ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0))
        }
        // Each of these three differs from the matching beacon in a single field, manufacturer id,
        // UUID or minor, and none posts notification 2.
        advertise("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 7, manufacturer = 0x0059)
        advertise("00000000-cf6d-4a0f-adf2-f4911ba9ffa6", 7)
        advertise("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 99)
        assertNull(campaignNotification(2))
        advertise("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 7)
        val notification = campaignNotification(2)!!
        assertEquals("You're here!", notification.extras.getString(Notification.EXTRA_TITLE))
        // The content intent carries the minor of the beacon that triggered it.
        assertEquals(7, shadowOf(notification.contentIntent).savedIntent.getIntExtra("extra_notify_beacon_minor", 0))
        // A record this short parses to null.
        assertEquals(null, BeaconMonitor.parse(byteArrayOf(2, 1, 6)))
    }

    @Test
    fun anOpenOrderClearsTheCampaigns() {
        startNearTheSites()
        // An empty open-order list leaves all four campaigns stored.
        FlyBuyCore.orders.open.value = emptyList()
        assertEquals(4, database.campaignDao().all().size)
        var served: List<Order>? = null
        thread { served = FlyBuyCore.api.get("orders?open=true", object : TypeToken<List<Order>>() {}.type) }.join()
        assertEquals("the stand-in now serves none", emptyList<Order>(), served)
        // Reloading the served data brings back the open orders, and assigning them to open makes
        // the campaigns be cleared at once, as asserted with no wait.
        server.data = PickupApiServer.load(DATA)
        thread { served = FlyBuyCore.api.get("orders?open=true", object : TypeToken<List<Order>>() {}.type) }.join()
        FlyBuyCore.orders.open.value = served
        assertEquals(emptyList<Any>(), database.campaignDao().all())
    }
}
