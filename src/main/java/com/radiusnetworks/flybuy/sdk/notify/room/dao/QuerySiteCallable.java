/*
 * Runs a prepared site query on a SiteDao's database and turns its first row into a Site, or
 * returns null on an empty result; SiteDao.firstById uses it for lookup by id. The cursor and the
 * query are both released when the call finishes, so an instance is good for one call.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

import java.util.concurrent.Callable;

public final class QuerySiteCallable implements Callable<Site> {
  public final RoomSQLiteQuery query;
  public final SiteDao dao;

  public QuerySiteCallable(SiteDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Site call() {
    Integer beaconMinor = null;
    // false means Room does not copy the cursor into memory first; null means no cancellation
    // signal is passed.
    Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
    try {
      // If any expected column is missing, this throws IllegalArgumentException before a row is
      // read.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfDistanceMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMeters");
      int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
      Site _result = null;
      // Only the first row is mapped; if several rows shared an id, which one is returned would
      // follow SQLite's unspecified order.
      if (_cursor.moveToFirst()) {
        int id = _cursor.getInt(_cursorIndexOfId);
        float distanceMeters = _cursor.getFloat(_cursorIndexOfDistanceMeters);
        String latitude = _cursor.getString(_cursorIndexOfLatitude);
        String longitude = _cursor.getString(_cursorIndexOfLongitude);
        // The isNull check keeps a NULL beaconMinor as null rather than converting it to a number.
        if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
          beaconMinor = null;
        } else {
          beaconMinor = Integer.valueOf(_cursor.getInt(_cursorIndexOfBeaconMinor));
        }
        _result = new Site(id, distanceMeters, latitude, longitude, beaconMinor);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally hands both back even if mapping
      // throws.
      _cursor.close();
      this.query.release();
    }
  }
}
