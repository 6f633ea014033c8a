/*
 * Supports the site-based geofence path. It turns Play services geofence status codes into
 * localized messages and builds the broadcast PendingIntent that a geofence event will deliver.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.R

/**
 * Three status codes have their own string, and null or any other code gets the generic
 * unknown-error string.
 */
fun getGeofenceErrorMessage(context: Context, error: Int?): String {
    return when (error) {
        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE ->
            context.resources.getString(R.string.error_flybuy_geofence_not_available)
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES ->
            context.resources.getString(R.string.error_flybuy_geofence_too_many_geofences)
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS ->
            context.resources.getString(R.string.error_flybuy_geofence_too_many_pending_intents)
        else -> context.resources.getString(R.string.error_flybuy_unknown_geofence_error)
    }
}

/**
 * Two intents that differ only in their extras count as equal. Because of that, every call with
 * the same request code makes FLAG_UPDATE_CURRENT overwrite the extras of the earlier
 * PendingIntent. The siteId extra and the info extra, serialized as Gson JSON, are each added only
 * when they are non-null.
 */
fun Context.createGeofenceIntent(siteId: String?, info: NotificationInfo?): PendingIntent {
    val broadcastIntent = Intent(this, GeofenceBroadcastReceiver::class.java)
    broadcastIntent.action = NotifyManager.ACTION_GEOFENCE_V1_EVENT
    if (siteId != null) {
        broadcastIntent.putExtra(NotifyManager.INTENT_EXTRA_SITE_ID, siteId)
    }
    if (info != null) {
        broadcastIntent.putExtra(NotifyManager.INTENT_EXTRA_NOTIFICATION_INFO, Gson().toJson(info))
    }
    var flags = PendingIntent.FLAG_UPDATE_CURRENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flags += PendingIntent.FLAG_MUTABLE
    }
    return PendingIntent.getBroadcast(this, NotifyManager.PENDING_INTENT_GEOFENCE_REQUEST_CODE, broadcastIntent, flags)
}
