/*
 * Runs the app end to end as one test that asserts nothing. It starts the app, grants location,
 * notification and Bluetooth scan permissions, turns Bluetooth on, places the device at a point,
 * then waits for the notify sync and a further three seconds. It then prints the server's recorded
 * requests, the notification channels, the posted notifications with their view texts, the stored
 * campaigns and notifications, and the events the server received.
 */
package com.mobile.daveshotchicken

import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothManager
import android.content.Context
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn -q test -Dtest=AppRun -Dmaven.test.redirectTestOutputToFile=false`):
 * starts the app in its host with the stand-ins, the permissions granted and the device at a
 * store, then prints what it did.
 */
class AppRun : AppTestBase() {
    @Test
    fun run() {
        startApp()
        grantLocationAndNotifications()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        moveDeviceTo(34.0522, -118.2437)
        val prefs = app.getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
        // The sync counts as done once the stored time is positive; getLong's default of 0 covers
        // the case where no sync has happened yet.
        waitFor("the notify sync") { prefs.getLong("FLYBUY_NOTIFY_SYNC_TIME", 0) > 0 }
        // A fixed three-second pause, spent idling the main looper, gives event uploads time to
        // reach the server before they are printed.
        val settle = System.currentTimeMillis() + 3_000
        waitFor("the events upload") { System.currentTimeMillis() > settle }

        println("== Requests to the pickup API stand-in")
        server.requests.forEach { println("  $it") }
        println("== Notification channels")
        notificationManager.notificationChannels.forEach { println("  ${it.id}: \"${it.name}\" (importance ${it.importance})") }
        println("== Posted notifications")
        shadowOf(notificationManager).activeNotifications.forEach { posted ->
            val notification = posted.notification
            println("  [${posted.tag ?: "-"}#${posted.id}] channel ${notification.channelId}")
            notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.let { println("    title: $it") }
            notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.let { println("    text: $it") }
            notification.contentView?.let { println("    collapsed view: ${viewTexts(it, app)}") }
            notification.bigContentView?.let { println("    expanded view: ${viewTexts(it, app)}") }
        }
        println("== Stored notify data")
        // The singleton already exists after startApp, so this returns the app's own database and
        // ignores the context.
        val database = NotifyDatabase.getInstance(app)
        println("  campaigns: ${database.campaignDao().all().map { "${it.id} ${it.regionType} ${it.repeatability}" }}")
        database.notificationDao().all().forEach {
            // last shown prints null when the campaign has no trigger event row.
            println("  notification ${it.notificationId}: campaign ${it.campaignId}, site ${it.siteId}, \"${it.content.message.title}\", " +
                "last shown ${database.triggerEventDao().firstByCampaign(it.campaignId)?.lastTriggeredAt}")
        }
        println("== Notify events received by the stand-in")
        server.receivedEvents().forEach { println("  $it") }
    }
}
