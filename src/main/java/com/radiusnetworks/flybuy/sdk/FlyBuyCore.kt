/*
 * Holds the process-wide SDK state: the API client made by configure and the managers that use it.
 * configure reads the API base URL from the app's manifest meta-data. It then fetches the SDK
 * config and the open orders on an IO coroutine and posts them into LiveData that registered
 * listeners observe. Because api is lateinit, configure must run before anything calls the API.
 * Notification intents pass through the registered handlers in the order they were added.
 */
package com.radiusnetworks.flybuy.sdk

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.radiusnetworks.flybuy.sdk.data.app.SdkConfig
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.common.toSdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.push.FlybuyPushData
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.logging.loge
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The core of the pickup SDK: the API client, the SDK config, the open orders, site lookups,
 * notification handlers and crash reporting.
 */
object FlyBuyCore {
    /** Manifest meta-data naming the pickup API's base URL. */
    const val META_DATA_API_BASE_URL = "com.radiusnetworks.flybuy.sdk.API_BASE_URL"

    /**
     * Reading api before configure throws UninitializedPropertyAccessException, and a second
     * configure replaces the client.
     */
    lateinit var api: FlyBuyApi
        private set

    val crashManager = CrashManager()
    val config = ConfigManager()
    val orders = OrdersManager()
    val sites = SitesManager()
    val notifications = NotificationsManager()

    /** Fetches the SDK config and the open orders; listeners get them when they arrive. */
    fun configure(context: Context, appToken: String) {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data entry makes the !! throw, and an app with no meta-data at all fails
        // on the null Bundle.
        api = FlyBuyApi(appInfo.metaData.getString(META_DATA_API_BASE_URL)!!, appToken)
        // Each call starts its own unscoped coroutine. The order fetch runs only after the config
        // fetch succeeds, because both share one try.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // postValue hands the value to the main thread. Config fetched here always carries
                // null push data.
                config.current.postValue(Pair(api.get("sdk/config", SdkConfig::class.java), null))
                orders.open.postValue(api.get("orders?open=true", object : TypeToken<List<Order>>() {}.type))
            } catch (e: Exception) {
                // A failure is only logged, so listeners receive nothing until a later configure
                // succeeds.
                loge(true, "FlyBuyCore configure failed: ${e.toSdkError()}")
            }
        }
    }

    /** The result of the first notification handler that handles the intent, else null. */
    fun handleNotification(intent: Intent): Map<String, String>? = notifications.handleNotification(intent)

    class CrashManager {
        // The source is this object, so the tag is "CrashManager" and the line is marked as
        // internal.
        fun log(message: String) = logd(this, true, message)
        fun reportCrash(e: Throwable) = loge(true, "Crash reported: ${e.stackTraceToString()}")
    }

    class ConfigManager {
        internal val current = MutableLiveData<Pair<SdkConfig, FlybuyPushData?>>()
        /**
         * observeForever keeps the listener until it is removed. A listener added after a value
         * has arrived is called with that value straight away.
         */
        fun addConfigChangeListener(listener: Observer<Pair<SdkConfig, FlybuyPushData?>>) = current.observeForever(listener)
    }

    class OrdersManager {
        internal val open = MutableLiveData<List<Order>>()
        fun addOpenOrdersChangeListener(listener: Observer<List<Order>>) = open.observeForever(listener)
    }

    class SitesManager {
        /** Sites within the region, nearest first; [page] counts from 1. */
        fun fetch(region: CircularRegion, page: Int, perPage: Int, callback: (List<Site>?, SdkError?) -> Unit) {
            // The callback runs on an IO thread, not on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val result = try {
                    // Take a region at 40.0, -75.0 with radius 500.0, and page 2 of 20. The path
                    // becomes sites?latitude=40.0&longitude=-75.0&radius=500.0&page=2&per_page=20.
                    val sites: List<Site> = api.get(
                        "sites?latitude=${region.latitude}&longitude=${region.longitude}" +
                            "&radius=${region.radius}&page=$page&per_page=$perPage",
                        object : TypeToken<List<Site>>() {}.type,
                    )
                    Pair(sites, null)
                } catch (e: ApiException) {
                    // An ApiException keeps the HTTP status as its code, while any other failure
                    // becomes code 0 through toSdkError.
                    Pair(null, e.error)
                } catch (e: Exception) {
                    Pair(null, e.toSdkError())
                }
                callback(result.first, result.second)
            }
        }
    }

    class NotificationsManager {
        /**
         * CopyOnWriteArrayList lets handlers be added while another thread is iterating in
         * handleNotification.
         */
        private val handlers = CopyOnWriteArrayList<(Intent) -> Map<String, String>?>()
        fun addNotificationHandler(handler: (Intent) -> Map<String, String>?) {
            handlers.add(handler)
        }
        /**
         * Handlers run in insertion order, and the first non-null map stops the search, so later
         * handlers are not called. With no handlers the result is null.
         */
        fun handleNotification(intent: Intent): Map<String, String>? =
            handlers.firstNotNullOfOrNull { it(intent) }
    }
}
