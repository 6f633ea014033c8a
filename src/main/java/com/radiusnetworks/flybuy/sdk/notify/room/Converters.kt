package com.radiusnetworks.flybuy.sdk.notify.room

import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent
import java.time.Instant

/** Column conversions of the notify database: instants as ISO-8601 text, content as JSON. */
class Converters {
    fun toContent(json: String): NotificationContent? = Gson().fromJson(json, NotificationContent::class.java)

    companion object {
        @JvmStatic
        fun fromInstant(instant: Instant?): String? = instant?.toString()

        @JvmStatic
        fun toInstant(value: String?): Instant? = value?.let(Instant::parse)
    }
}
