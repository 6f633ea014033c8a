package com.selnonex.olopay.api

import android.content.Context
import com.google.gson.JsonParser
import com.selnonex.olopay.internal.data.Storage
import com.stripe.android.PaymentConfiguration
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OloPayAPI {
    /**
     * Fetches the publishable key of the current environment from its key URL setting, stores it
     * and initialises Stripe with it. A failed request throws and stores nothing.
     */
    suspend fun updatePublishableKey(context: Context) {
        val environment = IOloPayApiInitializer.environment
        val url = URL(context.getString(IOloPayApiInitializer.publishableKeyResource))
        val key = withContext(Dispatchers.IO) {
            val connection = url.openConnection() as HttpURLConnection
            try {
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                JsonParser.parseString(body).asJsonObject.get("key").asString
            } finally {
                connection.disconnect()
            }
        }
        Storage(context).setPublishableKey(environment, key)
        PaymentConfiguration.init(context, key)
    }
}
