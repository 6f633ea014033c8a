/*
 * Bridges one NotifyManager call to JavaScript under the module name RnFlybuyNotify. The call's
 * outcome settles a React Native promise: it rejects on any error and otherwise resolves with a
 * count of sites.
 */
package com.melvedor.rnflybuynotify

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager

class RnFlybuyNotifyModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

  override fun getName(): String = "RnFlybuyNotify"

  // Fences the sites in the region with the given notification; resolves with the number of sites
  @Suppress("DEPRECATION")
  @ReactMethod
  fun createForSitesInRegion(region: ReadableMap, notification: ReadableMap, promise: Promise) {
    try {
      // decodeRegion, decodeNotification and getInstance all run inside the try, so a throw from
      // any of them rejects the promise through the catch rather than crashing the bridge thread.
      NotifyManager.getInstance().createForSitesInRegion(decodeRegion(region), decodeNotification(notification)) { sites, error ->
        if (error != null) {
          // The promise code is the SdkError code as text, such as "404" for an HTTP status or "0"
          // when no answer came.
          promise.reject(error.code.toString(), error.message ?: error.toString())
        } else {
          promise.resolve(sites.size)
        }
      }
    } catch (e: Exception) {
      promise.reject(e)
    }
  }
}
