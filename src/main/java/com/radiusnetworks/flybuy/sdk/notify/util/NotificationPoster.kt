/*
 * Posts FlyBuy Notify notifications through the NotificationManager, and only when the
 * post-notification permission check passes. Campaign notifications are rendered through
 * TemplateRenderer, carry ids, deep link, JSON metadata, site and beacon values as launch-intent
 * extras, and are keyed by notification id so each shows separately; a group summary is then
 * posted or cancelled by how many group members are active. Geofence notifications use
 * NotificationInfo texts as given and a fixed tag and id, so each replaces the last.
 */
package com.radiusnetworks.flybuy.sdk.notify.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.R
import com.radiusnetworks.flybuy.sdk.notify.data.template.TemplateRenderer
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.util.hasPostNotificationsPermissions

/**
 * Both beacon values are optional and are only added to the intent extras when given.
 */
fun NotificationManager.showCampaignNotification(
    context: Context,
    notification: Notification,
    beaconMajor: Int? = null,
    beaconMinor: Int? = null,
) {
    if (!context.hasPostNotificationsPermissions()) {
        logd(false, "Cannot show campaign notification. Permission denied!")
        return
    }

    logd(
        false,
        "Showing notification for campaign ${notification.campaignId}: " +
            "siteId = ${notification.siteId}}"
    )

    val message = notification.content.message

    // Title, body, deep link and every metadata value pass through the same renderer with this
    // context before anything is built.
    val renderedTitle = TemplateRenderer.renderTemplate(context, message.title)
    val renderedMessage = TemplateRenderer.renderTemplate(context, message.body)
    val renderedDeepLink =
        notification.content.deepLinkUrl?.let { TemplateRenderer.renderTemplate(context, it) }
    // Each metadata value is rendered as a string; a value that is not a string is rendered from
    // its JSON text.
    val renderedMetadata = mutableMapOf<Any?, Any?>().also { map ->
        notification.content.metadata?.forEach { entry ->
            map[entry.key] = TemplateRenderer.renderTemplate(context, entry.value as? String ?: Gson().toJson(entry.value))
        }
    }

    // The notification id is also the request code, so each campaign notification gets its own
    // PendingIntent; with FLAG_UPDATE_CURRENT a repeat of the same id swaps in the new extras, and
    // FLAG_IMMUTABLE stops the receiver from changing the intent.
    val contentIntent = PendingIntent.getActivity(
        context,
        notification.notificationId,
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            // NEW_TASK with CLEAR_TASK clears the app's existing task so the launcher activity
            // starts fresh with these extras.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK

            val bundle = Bundle().apply {
                putString(
                    NotifyManager.INTENT_EXTRA_MESSAGE_SOURCE,
                    NotifyManager.INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY_CAMPAIGN
                )
                putInt(
                    NotifyManager.INTENT_EXTRA_NOTIFICATION_ID,
                    notification.notificationId
                )
                putInt(NotifyManager.INTENT_EXTRA_CAMPAIGN_ID, notification.campaignId)
                renderedDeepLink?.let {
                    putString(NotifyManager.INTENT_EXTRA_DEEP_LINK_URL, it)
                }
                // Metadata is always written as a JSON string, "{}" when empty, whereas deep link,
                // site and beacon extras are left out when null.
                putString(
                    NotifyManager.INTENT_EXTRA_METADATA,
                    Gson().toJson(renderedMetadata)
                )
                notification.siteId?.let {
                    // The Int site id is sent as a string, matching the string the geofence path
                    // puts under the same key.
                    putString(NotifyManager.INTENT_EXTRA_SITE_ID, "$it")
                }
                beaconMajor?.let {
                    putInt(NotifyManager.INTENT_EXTRA_BEACON_MAJOR, it)
                }
                beaconMinor?.let {
                    putInt(NotifyManager.INTENT_EXTRA_BEACON_MINOR, it)
                }
            }
            putExtras(bundle)
        },
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    val newNotification = NotificationCompat.Builder(
        context,
        NotifyManager.NOTIFICATION_CHANNEL_NOTIFY
    )
        .setSmallIcon(R.drawable.ic_stat_flybuy_notify)
        .setColor(
            ContextCompat.getColor(
                context,
                R.color.ic_stat_flybuy_notify
            )
        )
        .setContentTitle(renderedTitle)
        .setContentText(renderedMessage)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(renderedMessage)
                .setBigContentTitle(renderedTitle)
        )
        .setContentIntent(contentIntent)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setWhen(System.currentTimeMillis())
        .setGroup(NotifyManager.NOTIFY_CAMPAIGN_GROUP_KEY)
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
        .build()

    // Tag plus notification id identify the posting, so re-posting the same id replaces that
    // notification instead of adding another.
    notify(
        "flybuy_notify_campaign",
        notification.notificationId,
        newNotification
    )

    // Every notification carrying the campaign group key is counted, including the summary itself
    // when one is already showing.
    val notifications = activeNotifications.filter {
        it.notification.group == NotifyManager.NOTIFY_CAMPAIGN_GROUP_KEY
    }

    // A group summary is only needed once more than one campaign notification is shown
    if (notifications.size > 1) {
        val summaryNotification = NotificationCompat.Builder(
            context,
            NotifyManager.NOTIFICATION_CHANNEL_NOTIFY
        )
            .setContentTitle(
                context.getString(R.string.notif_flybuy_notify_group_title)
            )
            .setContentText(context.getString(R.string.notif_flybuy_notify_group_body))
            .setSmallIcon(R.drawable.ic_stat_flybuy_notify)
            .setGroup(NotifyManager.NOTIFY_CAMPAIGN_GROUP_KEY)
            .setGroupSummary(true)
            .build()

        notify(
            NotifyManager.NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_TAG,
            NotifyManager.NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_ID,
            summaryNotification
        )
    } else {
        // With at most one group member counted, the summary is removed so a lone notification is
        // not kept under it.
        cancel(NotifyManager.NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_TAG, NotifyManager.NOTIFY_CAMPAIGN_NOTIFICATION_GROUP_ID)
    }
}

fun NotificationManager.showGeofenceNotification(
    context: Context,
    siteId: String,
    notificationInfo: NotificationInfo,
) {
    if (!context.hasPostNotificationsPermissions()) {
        logd(false, "Cannot show geofence notification. Permission denied!")
        return
    }

    val contentIntent = PendingIntent.getActivity(
        context,
        0,
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK

            val bundle = Bundle().apply {
                // Data entries go in first so the message source and site id written after them
                // win over any data entry with the same key.
                notificationInfo.data?.forEach {
                    putString(it.key, it.value)
                }
                putString(
                    NotifyManager.INTENT_EXTRA_MESSAGE_SOURCE,
                    NotifyManager.INTENT_MESSAGE_SOURCE_FLYBUY_NOTIFY
                )
                putString(NotifyManager.INTENT_EXTRA_SITE_ID, siteId)
            }
            putExtras(bundle)
        },
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    val notification = NotificationCompat.Builder(
        context,
        NotifyManager.NOTIFICATION_CHANNEL_NOTIFY
    )
        .setSmallIcon(R.drawable.ic_stat_flybuy_notify)
        .setColor(
            ContextCompat.getColor(
                context,
                R.color.ic_stat_flybuy_notify
            )
        )
        .setContentTitle(notificationInfo.title)
        .setContentText(notificationInfo.message)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(notificationInfo.message)
                .setBigContentTitle(notificationInfo.title)
        )
        .setContentIntent(contentIntent)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setWhen(System.currentTimeMillis())
        .build()

    // The fixed tag and id mean a new geofence notification replaces the previous one instead of
    // stacking.
    notify(
        "flybuy_notify",
        NotifyManager.NOTIFICATION_ID_FLYBUY_NOTIFY,
        notification
    )
}
