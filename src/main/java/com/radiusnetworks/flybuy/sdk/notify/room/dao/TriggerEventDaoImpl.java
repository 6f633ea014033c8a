package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;

import com.radiusnetworks.flybuy.sdk.notify.operation.DeleteExpiredCampaignsAction;
import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

import java.time.Instant;

/**
 * Holds the statements and adapters that the trigger event callables in this package reach through
 * its public fields.
 */
public final class TriggerEventDaoImpl implements TriggerEventDao {
  public final NotifyDatabase_Impl database;

  public final Converters converters = new Converters();

  public final TriggerEventInsertionAdapter insertionAdapter;

  public final DeleteAllTriggerEventsStatement deleteAllStatement;

  public final UpdateTriggerEventTimeStatement updateTimeStatement;

  public final DeleteTriggerEventsByCampaignStatement deleteByCampaignStatement;

  public TriggerEventDaoImpl(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new TriggerEventInsertionAdapter(this, database);
    new TriggerEventDeletionAdapter(database);
    new TriggerEventUpdateAdapter(this, database);
    this.deleteAllStatement = new DeleteAllTriggerEventsStatement(database);
    this.updateTimeStatement = new UpdateTriggerEventTimeStatement(database);
    this.deleteByCampaignStatement = new DeleteTriggerEventsByCampaignStatement(database);
  }

  /**
   * All transaction steps run under Room's withTransaction, so they commit or roll back together.
   * Completion receives the result when the transaction finishes.
   */
  public final Object updateLastTriggeredAt(int campaignId, Instant eventTimestamp,
      DeleteExpiredCampaignsAction completion) {
    return RoomDatabaseKt.withTransaction(database, continuation -> TriggerEventTransactions.updateLastTriggeredAt(this, campaignId, eventTimestamp, continuation), completion);
  }
}
