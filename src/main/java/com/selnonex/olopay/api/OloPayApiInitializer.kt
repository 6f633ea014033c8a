package com.selnonex.olopay.api

import android.content.Context
import android.util.Log
import com.selnonex.olopay.data.OloPayEnvironment
import com.selnonex.olopay.internal.data.Storage
import com.stripe.android.PaymentConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OloPayApiInitializer : IOloPayApiInitializer {

    override fun setup(context: Context, environment: OloPayEnvironment, callback: InitCompleteCallback) {
        // Runs setup on an IO coroutine, so the callback fires on a background thread once setup
        // returns, including when setup failed (the failure is logged).
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { setup(context, environment) }
            callback.onComplete()
        }
    }

    override suspend fun setup(context: Context, environment: OloPayEnvironment) {
        try {
            val storage = Storage(context)
            val key = storage.getPublishableKey(environment)
            // Set before the key is fetched, so publishableKeyResource already points at the
            // requested environment.
            IOloPayApiInitializer.environment = environment
            if (key.isNullOrEmpty()) {
                // No cached key for this environment, so fetch one
                OloPayAPI.updatePublishableKey(context)
            } else {
                PaymentConfiguration.init(context, key)
            }
        } catch (e: Exception) {
            Log.e("OloPayApiInitializer", "Olo Pay setup failed", e)
            throw e
        }
    }
}
