/*
 * A reusable statement that sets lastTriggeredAt for the row of one campaign. Slot 1 takes the
 * time string and slot 2 takes the campaign id.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class UpdateTriggerEventTimeStatement extends SharedSQLiteStatement {
  public UpdateTriggerEventTimeStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE trigger_events SET lastTriggeredAt=? WHERE campaignId = ?";
  }
}
