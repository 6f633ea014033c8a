/*
 * Holds one shared list of two manufacturer IDs, built with Kotlin's listOf.
 */
package com.radiusnetworks.flybuy.sdk.notify.beacon;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BeaconConstants {
  public static final List<Integer> manufacturerIds = CollectionsKt.listOf(0x004C, 0x0118);
}
