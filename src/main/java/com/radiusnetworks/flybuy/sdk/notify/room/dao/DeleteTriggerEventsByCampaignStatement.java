/*
 * A reusable statement that deletes every trigger_events row whose campaignId equals the single
 * bound parameter.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class DeleteTriggerEventsByCampaignStatement extends SharedSQLiteStatement {
  public DeleteTriggerEventsByCampaignStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM trigger_events WHERE campaignId = ?";
  }
}
