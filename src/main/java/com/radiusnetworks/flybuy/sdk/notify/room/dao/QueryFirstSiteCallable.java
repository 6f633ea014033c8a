/*
 * Reads at most one Site from a prepared Room query on a SiteDao's database, mapping the first
 * row's five columns into a Site or returning null when no row matches. The callable owns the
 * query: both the cursor and the RoomSQLiteQuery are released in finally, so each instance is
 * meant for a single call.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

import java.util.concurrent.Callable;

public final class QueryFirstSiteCallable implements Callable<Site> {
  public final RoomSQLiteQuery query;
  public final SiteDao dao;

  public QueryFirstSiteCallable(SiteDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Site call() {
    Integer beaconMinor = null;
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal.
    Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
    try {
      // Each lookup throws IllegalArgumentException if its column is absent, before any row is
      // read.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfDistanceMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMeters");
      int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
      Site _result = null;
      // Only the first row is used; with the distanceMeters ordering from firstByBeaconMinor that
      // is the nearest match, and later rows are ignored.
      if (_cursor.moveToFirst()) {
        int id = _cursor.getInt(_cursorIndexOfId);
        float distanceMeters = _cursor.getFloat(_cursorIndexOfDistanceMeters);
        String latitude = _cursor.getString(_cursorIndexOfLatitude);
        String longitude = _cursor.getString(_cursorIndexOfLongitude);
        // beaconMinor is nullable, so isNull is checked first to keep a NULL as null instead of
        // turning it into a number.
        if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
          beaconMinor = null;
        } else {
          beaconMinor = Integer.valueOf(_cursor.getInt(_cursorIndexOfBeaconMinor));
        }
        _result = new Site(id, distanceMeters, latitude, longitude, beaconMinor);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on success and on failure alike.
      _cursor.close();
      this.query.release();
    }
  }
}
