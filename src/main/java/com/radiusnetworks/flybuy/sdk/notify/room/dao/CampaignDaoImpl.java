/*
 * Reads, inserts and clears rows of the campaigns table. Reads go through the private query
 * helper, which binds integer arguments, maps each cursor row to a Campaign by column name, and
 * closes the cursor and releases the pooled query in a finally block. A batch insert runs as a
 * suspending block inside one database transaction. The adapters and shared statements are built
 * once in the constructor against the same database and reused on every call.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.api.model.NotifyCampaignRegionType;
import com.radiusnetworks.flybuy.api.model.NotifyRepeatability;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each field below is bound to the single database passed to the constructor.
 */
public final class CampaignDaoImpl implements CampaignDao {
  public final NotifyDatabase_Impl database;

  public final Converters converters = new Converters();

  public final CampaignInsertionAdapter insertionAdapter;

  public final CampaignUpdateAdapter updateAdapter;

  public final DeleteAllCampaignsStatement deleteAllStatement;

  public final DeferCampaignsStatement deferStatement;

  public CampaignDaoImpl(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new CampaignInsertionAdapter(this, database);
    new CampaignDeletionAdapter(database);
    this.updateAdapter = new CampaignUpdateAdapter(this, database);
    this.deleteAllStatement = new DeleteAllCampaignsStatement(database);
    this.deferStatement = new DeferCampaignsStatement(database);
  }

  /**
   * The batch goes to CampaignTransactions.insertCampaigns inside withTransaction, so the whole
   * array commits or rolls back together. The returned Object is the coroutine result handed back
   * through completion.
   */
  @Override
  public final Object insertCampaigns(Campaign[] campaigns,
      Continuation<? super Unit> completion) {
    return RoomDatabaseKt.withTransaction(database, continuation -> CampaignTransactions.insertCampaigns(this, campaigns, continuation), completion);
  }

  @Override
  public final Campaign firstById(int id) {
    List<Campaign> campaigns = query("SELECT * FROM campaigns WHERE id = ?", id);
    // Returns null when no row has the id. If several rows match, the first row in cursor order is
    // returned.
    return campaigns.isEmpty() ? null : campaigns.get(0);
  }

  @Override
  public final List<Campaign> all() {
    return query("SELECT * FROM campaigns");
  }

  @Override
  public final void deleteAll() {
    // acquire hands out the shared compiled statement. The finally block returns it even when
    // executeUpdateDelete throws, so later calls can still get it.
    SupportSQLiteStatement statement = deleteAllStatement.acquire();
    try {
      statement.executeUpdateDelete();
    } finally {
      deleteAllStatement.release(statement);
    }
  }

  private List<Campaign> query(String sql, int... args) {
    // The pooled query is sized to the argument count: firstById passes one id and gets one slot,
    // and all passes none.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      // SQLite placeholders are numbered from 1, so argument i fills slot i + 1.
      query.bindLong(i + 1, args[i]);
    }
    Cursor cursor = DBUtil.query(database, query, false, null);
    try {
      // The list is pre-sized to the row count so it does not grow while rows are added.
      List<Campaign> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Enum columns are parsed with valueOf, so a stored name that matches no constant throws.
        // Integer flags become true for any nonzero value. radius and delaySeconds keep SQL NULL
        // as null instead of reading it as 0.
        result.add(new Campaign(
            cursor.getInt(cursor.getColumnIndexOrThrow("id")),
            NotifyCampaignRegionType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("regionType"))),
            NotifyRepeatability.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("repeatability"))),
            cursor.getInt(cursor.getColumnIndexOrThrow("isDeferred")) != 0,
            cursor.getInt(cursor.getColumnIndexOrThrow("deferOnPickup")) != 0,
            cursor.isNull(cursor.getColumnIndexOrThrow("radius")) ? null : cursor.getFloat(cursor.getColumnIndexOrThrow("radius")),
            cursor.getString(cursor.getColumnIndexOrThrow("beaconRegion")),
            cursor.getString(cursor.getColumnIndexOrThrow("geofenceRegion")),
            cursor.isNull(cursor.getColumnIndexOrThrow("delaySeconds")) ? null : cursor.getInt(cursor.getColumnIndexOrThrow("delaySeconds")),
            Converters.toInstant(cursor.getString(cursor.getColumnIndexOrThrow("startsAt"))),
            Converters.toInstant(cursor.getString(cursor.getColumnIndexOrThrow("endsAt")))));
      }
      return result;
    } finally {
      // Both cleanup steps run in finally, so a mapping failure still closes the cursor and frees
      // the pooled query.
      cursor.close();
      query.release();
    }
  }
}
