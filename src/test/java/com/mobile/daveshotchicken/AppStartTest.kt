package com.mobile.daveshotchicken

import android.app.NotificationManager
import android.content.Context
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.ShadowLocationServices

class AppStartTest : AppTestBase() {
    @Test
    fun startConfiguresTheSdks() {
        grantLocationAndNotifications()
        moveDeviceTo(34.0522, -118.2437)
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notificationManager.getNotificationChannel(NotifyManager.NOTIFICATION_CHANNEL_NOTIFY))
        waitFor("order notification") { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        waitFor("geofences") { ShadowLocationServices.registeredRequestIds().isNotEmpty() }
        Thread.sleep(2000)
        waitFor("x") { true }
        println("IDS " + ShadowLocationServices.registeredRequestIds())
        shadowOf(notificationManager).allNotifications.forEach { println("NOTIF " + it.extras + " " + it.group) }
    }
}
