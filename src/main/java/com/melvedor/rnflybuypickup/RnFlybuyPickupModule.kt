/*
 * Forwards a permission-change signal from JavaScript to the Flybuy pickup manager singleton, then
 * resolves the caller's promise with a fixed string once that call returns.
 */
package com.melvedor.rnflybuypickup

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager

class RnFlybuyPickupModule(context: ReactApplicationContext) :
  RnFlybuyPickupSpec(context) {

  override fun getName(): String {
    return NAME
  }

  // Tells the Flybuy pickup manager that location permissions may have changed
  @ReactMethod
  override fun onPermissionChanged(promise: Promise) {
    PickupManager.getInstance().onPermissionChanged()
    promise.resolve("Ok")
  }

  companion object {
    /**
     * Name under which the module is registered; the package matches requested names against it.
     */
    const val NAME = "RnFlybuyPickup"
  }
}
