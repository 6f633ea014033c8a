package com.radiusnetworks.flybuy.sdk.data.room

import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.data.common.InputType
import com.radiusnetworks.flybuy.sdk.data.pickup_config.PickupConfig
import java.time.Instant
import java.util.UUID

/** Column conversions of the pickup database: instants as ISO-8601 text, the rest as text or JSON. */
class RoomConverters {
    fun uuidToString(uuid: UUID?): String? = uuid?.toString()
    fun fromString(value: String?): UUID? = value?.let(UUID::fromString)
    fun toInstant(value: String?): Instant? = value?.let(Instant::parse)
    fun toInputType(value: String): InputType = InputType.valueOf(value.uppercase())
    fun toPickupConfig(value: String): PickupConfig = Gson().fromJson(value, PickupConfig::class.java)
}
