/*
 * Declares one setter per button property, each taking the target view of type T and the new
 * value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface GooglePayButtonComponentManagerInterface<T extends View> {
  void setAllowedPaymentMethods(T view, ReadableArray value);
  /**
   * Radius, theme and type arrive as plain ints, and nothing here limits their range.
   */
  void setRadius(T view, int value);
  void setTheme(T view, int value);
  void setType(T view, int value);
}
