/*
 * Deletes the trigger_events rows whose campaignId is not among the given ids. It builds the SQL
 * with one placeholder per id, binds the ids in list order and runs the delete inside a
 * transaction.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteTriggerEventsNotInCallable implements Callable<Unit> {
  public final TriggerEventDaoImpl dao;

  public final ArrayList<Integer> campaignIds;

  public DeleteTriggerEventsNotInCallable(TriggerEventDaoImpl dao, ArrayList<Integer> campaignIds) {
    this.dao = dao;
    this.campaignIds = campaignIds;
  }

  @Override
  public final Unit call() {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM trigger_events WHERE campaignId NOT IN ( ");
    // Writes one comma-separated placeholder per id; for example, three ids give NOT IN ( ?,?,? ).
    StringUtil.appendPlaceholders(_stringBuilder, campaignIds.size());
    _stringBuilder.append(" )");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call instead of taken from a shared pool, because
    // its placeholder count changes with the list size.
    final SupportSQLiteStatement _stmt = dao.database.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : campaignIds) {
      // Each Integer is unboxed here, so a null element throws before the transaction starts.
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
