/*
 * Supplies the pickup module to React Native on request. React Native reads the module's metadata
 * from the info provider and asks for the instance by name through getModule.
 */
package com.melvedor.rnflybuypickup

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class RnFlybuyPickupPackage : TurboReactPackage() {
  /**
   * Any name other than the module's own yields null, so this package contributes exactly one
   * module.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == RnFlybuyPickupModule.NAME) {
      RnFlybuyPickupModule(reactContext)
    } else {
      null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider =
    ReactModuleInfoProvider {
      val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
      // The map holds a single entry keyed by the module name, and that name is also passed as the
      // class name. Per the flags, the module is not eagerly initialised and is not a TurboModule.
      moduleInfos[RnFlybuyPickupModule.NAME] =
        ReactModuleInfo(
          RnFlybuyPickupModule.NAME,
          RnFlybuyPickupModule.NAME,
          false,  // canOverrideExistingModule
          false,  // needsEagerInit
          true,  // hasConstants
          false,  // isCxxModule
          false // isTurboModule
        )
      moduleInfos
    }
}
