/*
 * Converts maps passed across the React Native bridge into FlyBuy SDK objects: a notification
 * whose optional title and message default to empty strings, and a circular region.
 */
package com.melvedor.rnflybuynotify

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo

fun decodeNotification(notification: ReadableMap): NotificationInfo {
    var data = emptyMap<String, String>()
    val title = if (notification.hasKey("title")) notification.getString("title")!! else  ""
    val message = if (notification.hasKey("message"))  notification.getString("message")!! else  ""
    if (notification.hasKey("data")) {
        val payload = notification.getMap("data")!!
        // Turns the key iterator into a sequence that stops once hasNextKey is false.
        for (key in payload.keySetIterator().run { generateSequence { if (hasNextKey()) nextKey() else null } }) {
            // Any non-string data value throws, which fails the whole decode.
            when (payload.getType(key)) {
                ReadableType.String -> data += Pair(key, payload.getString(key)!!)
                else -> throw IllegalArgumentException("Could not convert object with key: $key.")
            }
        }
    }
  return NotificationInfo(title, message, data)
}

/**
 * Radius arrives as an integer and is widened to Float.
 */
fun decodeRegion(region: ReadableMap): CircularRegion =
  CircularRegion(
    latitude = region.getDouble("latitude"),
    longitude = region.getDouble("longitude"),
    radius = region.getInt("radius").toFloat(),
  )
