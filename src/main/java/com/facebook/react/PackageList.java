package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;
import com.melvedor.rnflybuynotify.RnFlybuyNotifyPackage;
import com.melvedor.rnflybuypickup.RnFlybuyPickupPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The React Native packages of this app: the core package and the native modules it links.
 */
public class PackageList {
  private final Application application;

  public PackageList(ReactNativeHost reactNativeHost) {
    this(reactNativeHost.getApplication());
  }

  public PackageList(Application application) {
    this.application = application;
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new RnFlybuyNotifyPackage(),
      new RnFlybuyPickupPackage()
    ));
  }
}
