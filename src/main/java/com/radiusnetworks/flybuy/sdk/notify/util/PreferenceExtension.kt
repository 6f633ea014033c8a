/*
 * Keeps FlyBuy Notify timing state in the private FLYBUY_NOTIFY_PREFS shared preferences and
 * decides from it whether a sync or request may run. Callers pass a Clock so stored epoch
 * milliseconds are compared against a chosen now; setters write with apply, which saves
 * asynchronously.
 */
package com.radiusnetworks.flybuy.sdk.notify.util

import android.content.Context
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.util.isToday
import java.time.Clock
import java.time.Instant

fun Context.needNotifySync(clock: Clock): Boolean {
    val lastSyncTime = getLastNotifySyncTime()
    val lastSyncTimeInstant = Instant.ofEpochMilli(lastSyncTime)
    val now = Instant.now(clock)

    logd(true, "needNotifySync: lastSyncTime: $lastSyncTimeInstant, now: $now")

    // A missing sync time reads as 0, the epoch start, so a first run passes the time test; the
    // isToday check must also fail before a sync is needed.
    if ((now.toEpochMilli() > lastSyncTime) && lastSyncTimeInstant.isToday(clock).not()) {
        return true
    }
    return false
}

fun Context.isRequestAllowed(clock: Clock): Boolean {
    val prefs = getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
    val minRequestIntervalSeconds =
        prefs.getLong("FLYBUY_NOTIFY_MIN_REQUEST_INTERVAL_SECONDS", 0)

    val lastRequestTime = prefs.getLong("FLYBUY_NOTIFY_LAST_REQUEST_TIME", 0)
    val lastRequestTimeInstant = Instant.ofEpochMilli(lastRequestTime)

    // Interval seconds become milliseconds: with 300, more than 300000 ms must have passed since
    // the last request, and that request must not be today per isToday; a missing interval of 0
    // needs only positive elapsed time.
    return (Instant.now(clock).toEpochMilli() - lastRequestTime) > (minRequestIntervalSeconds * 1000) &&
            lastRequestTimeInstant.isToday(clock).not()
}

fun Context.getLastNotifySyncTime(): Long {
    val prefs = getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
    return prefs.getLong("FLYBUY_NOTIFY_SYNC_TIME", 0)
}

fun Context.setLastNotifySyncTime(value: Long) {
    val prefs = getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putLong("FLYBUY_NOTIFY_SYNC_TIME", value)
    editor.apply()
}

fun Context.setLastNotifyRequestTime(value: Long) {
    val prefs = getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putLong("FLYBUY_NOTIFY_LAST_REQUEST_TIME", value)
    editor.apply()
}

fun Context.saveCustomTemplateContent(content: Map<*, *>) {
    val prefs = getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    val json = Gson().toJson(content)
    editor.putString("FLYBUY_NOTIFY_CUSTOM_TEMPLATE_CONTENT", json)
    editor.apply()
}
