/*
 * A reusable parameterless statement that sets isDeferred to 1 on every campaign whose
 * deferOnPickup is 1. Each run updates all matching rows at once.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class DeferCampaignsStatement extends SharedSQLiteStatement {
  public DeferCampaignsStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE campaigns SET isDeferred = 1 WHERE deferOnPickup == 1";
  }
}
