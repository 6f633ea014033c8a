/*
 * Fills its table once, when the class loads, giving geofence case 1 and beacon case 2.
 */
package com.radiusnetworks.flybuy.sdk.notify.operation;

import com.radiusnetworks.flybuy.api.model.NotifyCampaignRegionType;

// Maps NotifyCampaignRegionType ordinals to the case numbers used by switches on that enum.
public abstract class NotifyCampaignRegionTypeSwitchMap {
  public static final int[] $SwitchMap$com$radiusnetworks$flybuy$api$model$NotifyCampaignRegionType;

  static {
    // Sized by the constant count at run time, so any ordinal fits; slots left unset stay 0, which
    // no switch case matches.
    int[] caseNumbers = new int[NotifyCampaignRegionType.values().length];
    // If a constant is missing at run time, NoSuchFieldError is swallowed so the class still loads
    // and that slot keeps 0.
    try {
      caseNumbers[NotifyCampaignRegionType.geofence.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseNumbers[NotifyCampaignRegionType.beacon.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$radiusnetworks$flybuy$api$model$NotifyCampaignRegionType = caseNumbers;
  }
}
