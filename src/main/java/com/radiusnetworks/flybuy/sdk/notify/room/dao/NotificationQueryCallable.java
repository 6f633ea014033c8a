/*
 * Runs a prepared notifications query and maps each row to a Notification. Column indexes are
 * resolved once before the loop. JSON content is decoded through the DAO's converter. The cursor
 * is closed and the pooled query released when the call ends.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationQueryCallable implements Callable<List<Notification>> {
  public final NotificationDao dao;

  /**
   * call releases this query in its finally block, so each callable instance is meant to run once.
   */
  public final RoomSQLiteQuery query;

  public NotificationQueryCallable(NotificationDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final List<Notification> call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Throws if the result set lacks any of the four columns, so the query must select all of
      // them, as SELECT * does.
      final int _cursorIndexOfOrderedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedIndex");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is pre-sized to the cursor's row count.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        final int _tmpOrderedIndex;
        _tmpOrderedIndex = _cursor.getInt(_cursorIndexOfOrderedIndex);
        final int _tmpCampaignId;
        _tmpCampaignId = _cursor.getInt(_cursorIndexOfCampaignId);
        final Integer _tmpSiteId;
        // A NULL siteId becomes null rather than 0.
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _tmpSiteId = null;
        } else {
          _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        }
        final NotificationContent _tmpContent;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfContent);
        }
        if (_tmp == null) {
          _tmpContent = null;
        } else {
          // The stored JSON is turned back into NotificationContent by the DAO's converter.
          _tmpContent = dao.converter.toContent(_tmp);
        }
        // A NULL content column, or a converter result of null, throws here and aborts the whole
        // read; no partial list is returned.
        if (_tmpContent == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent', but it was NULL.");
        } else {
          _item = new Notification(_tmpOrderedIndex,_tmpCampaignId,_tmpSiteId,_tmpContent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when a row throws.
      _cursor.close();
      query.release();
    }
  }
}
