package com.radiusnetworks.flybuy.sdk.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import java.time.Clock
import java.time.Instant

private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun hasFineLocationPermission(context: Context): Boolean =
    context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

/** Background location is a separate permission from Android 10 on. */
fun Context.hasFineAndBackgroundLocationPermissions(): Boolean =
    hasFineLocationPermission(this) &&
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION))

/** Posting notifications needs a runtime permission from Android 13 on. */
fun Context.hasPostNotificationsPermissions(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isGranted(Manifest.permission.POST_NOTIFICATIONS)

fun openDeepLink(context: Context, url: Uri) {
    context.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** True when this instant falls on the clock's current date, in the clock's zone. */
fun Instant.isToday(clock: Clock): Boolean =
    atZone(clock.zone).toLocalDate().isEqual(Instant.now(clock).atZone(clock.zone).toLocalDate())
