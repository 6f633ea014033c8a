/*
 * Writes a TriggerEvent's campaignId and last trigger time into trigger_events with INSERT OR
 * IGNORE. The time is converted to a string with Converters.fromInstant before it is bound.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

public final class TriggerEventInsertionAdapter extends EntityInsertionAdapter<TriggerEvent> {
  public final TriggerEventDaoImpl dao;

  public TriggerEventInsertionAdapter(TriggerEventDaoImpl dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    // OR IGNORE skips a conflicting row instead of failing, so an existing row keeps its old time.
    return "INSERT OR IGNORE INTO `trigger_events` (`campaignId`,`lastTriggeredAt`) VALUES (?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TriggerEvent entity) {
    int _argIndex = 1;
    statement.bindLong(_argIndex, entity.campaignId);
    _argIndex = 2;
    String _tmp = Converters.fromInstant(entity.lastTriggeredAt);
    if (_tmp == null) {
      // A null conversion result is stored as NULL. TriggerEventQueryCallable throws when it reads
      // such a row back.
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, _tmp);
    }
  }
}
