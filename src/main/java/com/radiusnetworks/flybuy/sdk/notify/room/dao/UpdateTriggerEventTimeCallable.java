/*
 * Sets lastTriggeredAt for one campaign's row using the DAO's shared update statement, run inside
 * a transaction.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;

import java.time.Instant;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateTriggerEventTimeCallable implements Callable<Unit> {
  public final TriggerEventDaoImpl dao;

  public final Instant timestamp;

  public final int campaignId;

  public UpdateTriggerEventTimeCallable(TriggerEventDaoImpl dao, Instant timestamp, int campaignId) {
    this.dao = dao;
    this.timestamp = timestamp;
    this.campaignId = campaignId;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement _stmt = dao.updateTimeStatement.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL: the time string fills slot 1 and campaignId fills slot 2. A null
    // conversion result stores NULL.
    String _tmp = Converters.fromInstant(timestamp);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, campaignId);
    try {
      dao.database.beginTransaction();
      try {
        // If no row has the campaign id, zero rows change, no row is inserted, and the transaction
        // still commits.
        _stmt.executeUpdateDelete();
        dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.database.endTransaction();
      }
    } finally {
      dao.updateTimeStatement.release(_stmt);
    }
  }
}
