/*
 * Runs a prepared trigger_events query and maps each row to a TriggerEvent. The stored time string
 * is turned into an Instant. The cursor is closed and the query released when the call ends.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TriggerEventQueryCallable implements Callable<List<TriggerEvent>> {
  public final TriggerEventDaoImpl dao;

  /**
   * call releases this query, so each instance runs once.
   */
  public final RoomSQLiteQuery query;

  public TriggerEventQueryCallable(TriggerEventDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final List<TriggerEvent> call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Indexes are resolved once, and a missing column throws before any row is read.
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfLastTriggeredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggeredAt");
      final List<TriggerEvent> _result = new ArrayList<TriggerEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TriggerEvent _item;
        final int _tmpCampaignId;
        _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastTriggeredAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastTriggeredAt);
        }
        final Instant _tmpLastTriggeredAt;
        // A NULL column gives a null string, which toInstant receives here.
        _tmpLastTriggeredAt = Converters.toInstant(_tmp);
        if (_tmpLastTriggeredAt == null) {
          // A row without a usable time aborts the whole call, so callers get either every row or
          // an exception.
          throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
        } else {
          _item = new TriggerEvent(_tmpCampaignId,_tmpLastTriggeredAt);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen in finally.
      _cursor.close();
      query.release();
    }
  }
}
