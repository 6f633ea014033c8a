/*
 * Fills its table once, when the class loads, giving daily case 1 and once case 2.
 */
package com.radiusnetworks.flybuy.sdk.notify;

import com.radiusnetworks.flybuy.api.model.NotifyRepeatability;

// Maps NotifyRepeatability ordinals to the case numbers used by switches on that enum.
public abstract class NotifyRepeatabilitySwitchMap {
  public static final int[] $SwitchMap$com$radiusnetworks$flybuy$api$model$NotifyRepeatability;

  static {
    // Sized by the constant count at run time, so every ordinal fits; a slot that is never set
    // stays 0, which matches no case.
    int[] caseNumbers = new int[NotifyRepeatability.values().length];
    // A constant absent at run time raises NoSuchFieldError, which is caught so class loading goes
    // on and that slot stays 0.
    try {
      caseNumbers[NotifyRepeatability.daily.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseNumbers[NotifyRepeatability.once.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$radiusnetworks$flybuy$api$model$NotifyRepeatability = caseNumbers;
  }
}
