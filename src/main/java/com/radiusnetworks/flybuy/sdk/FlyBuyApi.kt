/*
 * Sends JSON requests to the pickup API over HttpURLConnection and maps the answers. A status of
 * 400 or above becomes an ApiException carrying the status and the error body. A blank body
 * becomes null. Otherwise the "data" member of the top-level object goes to Gson. get decodes that
 * element into the requested type, and post discards it.
 */
package com.radiusnetworks.flybuy.sdk

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant

/** An HTTP error answer of the pickup API. */
class ApiException(val error: SdkError) : IOException(error.message)

/**
 * The pickup API over HTTP: JSON bodies with snake_case names, the payload under "data", and the
 * app token sent with each request. Calls block, so they run off the main thread.
 */
class FlyBuyApi(private val baseUrl: String, private val appToken: String) {
    /**
     * Field names map camelCase to snake_case, so notifyMaxSites is read from notify_max_sites.
     * Instants travel as ISO-8601 text both ways, and text in any other form makes Instant.parse
     * throw during get.
     */
    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Instant::class.java, JsonDeserializer { json, _, _ -> Instant.parse(json.asString) })
        .registerTypeAdapter(Instant::class.java, JsonSerializer<Instant> { src, _, _ -> JsonPrimitive(src.toString()) })
        .create()

    /**
     * When the body is blank or has no "data" member, Gson receives a null element and returns
     * null.
     */
    fun <T> get(path: String, type: Type): T = gson.fromJson(request("GET", path, null), type)

    fun post(path: String, body: Any) {
        request("POST", path, gson.toJson(body))
    }

    private fun request(method: String, path: String, body: String?): com.google.gson.JsonElement? {
        // The path is appended as is, so a path such as "sdk/config" needs a baseUrl that ends in
        // "/".
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Authorization", "Token $appToken")
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray encodes the JSON as UTF-8.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode sends the request and blocks until the status line arrives.
            val code = connection.responseCode
            if (code >= 400) {
                // errorStream is null when the error answer has no body, which leaves the message
                // null.
                val message = connection.errorStream?.bufferedReader()?.use { it.readText() }
                throw ApiException(SdkError(code, message))
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            if (text.isBlank()) return null
            // asJsonObject throws when the body is valid JSON but not an object, for example a
            // top-level array.
            return JsonParser.parseString(text).asJsonObject.get("data")
        } finally {
            // The connection is released on every path, including after the ApiException above.
            connection.disconnect()
        }
    }
}
