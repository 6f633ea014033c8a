/*
 * Declares the bridge contract that the pickup module implements, built on React Native's
 * context-aware base module.
 */
package com.melvedor.rnflybuypickup

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class RnFlybuyPickupSpec(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  abstract fun onPermissionChanged(promise: Promise)
}
