/*
 * Supplies the statement that rewrites a trigger_events row, matched by campaignId, with the
 * entity's values.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

public final class TriggerEventUpdateAdapter extends EntityDeletionOrUpdateAdapter<TriggerEvent> {
  public final TriggerEventDaoImpl dao;

  public TriggerEventUpdateAdapter(TriggerEventDaoImpl dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation fail this statement. campaignId is both a value that
    // is set and the key in the WHERE clause.
    return "UPDATE OR ABORT `trigger_events` SET `campaignId` = ?,`lastTriggeredAt` = ? WHERE `campaignId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TriggerEvent entity) {
    int _argIndex = 1;
    statement.bindLong(_argIndex, entity.campaignId);
    _argIndex = 2;
    String _tmp = Converters.fromInstant(entity.lastTriggeredAt);
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    // The same field fills slots 1 and 3, so the key never changes. For campaign 7 this gives SET
    // campaignId = 7, lastTriggeredAt = ... WHERE campaignId = 7.
    statement.bindLong(_argIndex, entity.campaignId);
  }
}
