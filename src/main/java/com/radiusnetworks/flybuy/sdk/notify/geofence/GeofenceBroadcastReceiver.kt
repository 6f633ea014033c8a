/*
 * Handles geofence broadcasts for two intent actions. Campaign events parse each triggering
 * geofence's request id as campaign, site and notification numbers. Each is matched against
 * NotifyManager's queued notifications and shown unless deferred, and the campaign's geofences are
 * removed once it is shown. V1 events deserialize NotificationInfo from an intent extra and show a
 * geofence notification for the site id extra. Event errors are logged and dropped, while any
 * exception thrown during handling is logged, reported to the crash manager and rethrown.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.logging.loge
import com.radiusnetworks.flybuy.sdk.logging.logv
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.util.showGeofenceNotification

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            when (intent.action) {
                NotifyManager.ACTION_GEOFENCE_CAMPAIGN_EVENT -> {
                    val geofencingEvent = GeofencingEvent.fromIntent(intent)
                    // fromIntent may return null, in which case the error code passed for the
                    // message is null too.
                    if (geofencingEvent == null || geofencingEvent.hasError()) {
                        loge(true, getGeofenceErrorMessage(context, geofencingEvent?.errorCode))
                        return
                    }
                    // Only enter transitions are handled, and any other transition falls through
                    // with no action.
                    when (geofencingEvent.geofenceTransition) {
                        Geofence.GEOFENCE_TRANSITION_ENTER -> {
                            logv(true, "Notify Geofence entered!")
                            val triggeredGeofences: List<Geofence>? = geofencingEvent.triggeringGeofences
                            if (triggeredGeofences != null) {
                                for (geofence in triggeredGeofences) {
                                    val requestId = geofence.requestId
                                    // Example: request id "12:34:56" gives campaign 12, site 34
                                    // and notification 56. A missing or non-numeric part becomes
                                    // -1, and that geofence is skipped.
                                    val ids = requestId.split(":")
                                    val campaignId: Int = ids.getOrNull(0)?.toIntOrNull() ?: -1
                                    val siteId: Int = ids.getOrNull(1)?.toIntOrNull() ?: -1
                                    val notificationId: Int = ids.getOrNull(2)?.toIntOrNull() ?: -1
                                    if (notificationId < 0 || campaignId < 0 || siteId < 0) {
                                        continue
                                    }
                                    logv(true, "Notify Geofence triggered for notificationID: $notificationId, campaignID: $campaignId, site=$siteId")
                                    val manager = NotifyManager.getInstance()
                                    val notificationQueued = manager.notifyOperation.getNotifications().firstOrNull { it.notificationId == notificationId }
                                    if (notificationQueued == null) {
                                        loge(true, "Notification not found for notificationID: $notificationId")
                                        continue
                                    }
                                    // The queued notification must match both the campaign and
                                    // site from the request id, otherwise nothing is shown for
                                    // this geofence.
                                    if (notificationQueued.campaignId != campaignId || notificationQueued.siteId != siteId) {
                                        loge(true, "Notification does not match campaignID: $campaignId, site=$siteId")
                                        continue
                                    }
                                    // Geofences are removed only when the notification was
                                    // actually shown, so a deferred notification keeps its
                                    // campaign's geofences registered.
                                    val wasShown = manager.showCampaignNotificationIfNotDeferred(notificationQueued)
                                    if (wasShown) {
                                        removeGeofencesForCampaign(manager, campaignId)
                                    }
                                }
                            }
                        }
                    }
                }
                NotifyManager.ACTION_GEOFENCE_V1_EVENT -> {
                    val geofencingEvent = GeofencingEvent.fromIntent(intent)

                    if (geofencingEvent == null || geofencingEvent.hasError()) {
                        loge(true, getGeofenceErrorMessage(context, geofencingEvent?.errorCode))
                        return
                    }

                    if (geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        logv(true, "V1 Geofence entered!")
                        var info: NotificationInfo? = null
                        try {
                            // A missing or malformed extra leaves info null, so no notification is
                            // shown.
                            info = Gson().fromJson(intent.getStringExtra(NotifyManager.INTENT_EXTRA_NOTIFICATION_INFO), NotificationInfo::class.java)
                        } catch (ex: Exception) {
                            // no need to do anything with ex, info will be null
                        }

                        if (info != null) {
                            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // A missing site id extra becomes an empty string instead of blocking
                            // the notification.
                            val siteId: String = intent.getStringExtra(NotifyManager.INTENT_EXTRA_SITE_ID) ?: ""
                            notificationManager.showGeofenceNotification(context, siteId, info)
                        }
                    }

                }
            }
        } catch (e: Exception) {
            logd(true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            // Rethrowing after reporting means the exception still escapes onReceive once it has
            // been logged and reported.
            throw e
        }
    }
}
