/*
 * Accesses the trigger_events table: one row per campaign id holding its last trigger time.
 * Lookups, deletes and bulk deletes are handed to small Callable classes that take this DAO and
 * read its database and shared statements. Updating the trigger time runs as a suspending block
 * inside a transaction. Every helper and statement is created once in the constructor against the
 * same database.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TriggerEventDaoImpl implements TriggerEventDao {
  public final NotifyDatabase_Impl database;

  public final Converters converters = new Converters();

  public final TriggerEventInsertionAdapter insertionAdapter;

  public final DeleteAllTriggerEventsStatement deleteAllStatement;

  /**
   * The shared statement that UpdateTriggerEventTimeCallable acquires and releases.
   */
  public final UpdateTriggerEventTimeStatement updateTimeStatement;

  /**
   * The shared statement that DeleteTriggerEventsByCampaignCallable acquires and releases.
   */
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

  @Override
  public final Object updateLastTriggeredAt(int campaignId, Instant eventTimestamp,
      Continuation<? super Unit> completion) {
    // The work goes to TriggerEventTransactions.updateLastTriggeredAt inside withTransaction, so
    // its steps commit or roll back together.
    return RoomDatabaseKt.withTransaction(database, continuation -> TriggerEventTransactions.updateLastTriggeredAt(this, campaignId, eventTimestamp, continuation), completion);
  }

  @Override
  public final TriggerEvent firstByCampaign(int campaignId) {
    // A pooled query with one slot, filled with the campaign id in slot 1.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM trigger_events WHERE campaignId = ?", 1);
    query.bindLong(1, campaignId);
    // The callable runs on the calling thread and releases the query when it finishes.
    List<TriggerEvent> events = new TriggerEventQueryCallable(this, query).call();
    // Returns null when the campaign has no row.
    return events.isEmpty() ? null : events.get(0);
  }

  @Override
  public final void deleteAll() {
    // Runs synchronously on the calling thread.
    new DeleteAllTriggerEventsCallable(this).call();
  }

  @Override
  public final void deleteNotIn(ArrayList<Integer> campaignIds) {
    // Runs synchronously. The list gives the campaign ids whose rows are kept.
    new DeleteTriggerEventsNotInCallable(this, campaignIds).call();
  }
}
