package com.radiusnetworks.flybuy.sdk.data.room.domain

import com.radiusnetworks.flybuy.sdk.util.isToday
import java.time.Clock
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The local time alone when the instant is today, else the date and time; "" for null.
 */
fun Instant?.toFormattedTimeWithDateIfNotToday(locale: Locale, clock: Clock = Clock.systemDefaultZone()): String {
    if (this == null) return ""
    val formatter = if (isToday(clock)) {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    } else {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
    }
    return formatter.withLocale(locale).withZone(clock.zone).format(this)
}
