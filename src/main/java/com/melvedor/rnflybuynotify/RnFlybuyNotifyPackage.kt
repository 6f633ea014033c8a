/*
 * Registers the RnFlybuyNotify native module with React Native: the info provider advertises it
 * under that name as a lazily created, non-turbo module with constants, and getModule builds it
 * when asked for that exact name.
 */
package com.melvedor.rnflybuynotify

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import java.util.HashMap

class RnFlybuyNotifyPackage : TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return if (name == "RnFlybuyNotify") {
      RnFlybuyNotifyModule(reactContext)
    } else {
      // Any other name yields null, so this package supplies no other module.
      null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
      moduleInfos["RnFlybuyNotify"] = ReactModuleInfo(
        "RnFlybuyNotify",
        "RnFlybuyNotify",
        false, // canOverrideExistingModule
        false, // needsEagerInit
        true, // hasConstants
        false, // isCxxModule
        false // isTurboModule
      )
      moduleInfos
    }
  }
}
