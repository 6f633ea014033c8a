/*
 * Gives the sites table its data access: the constructor wires insertion and update adapters plus
 * a shared delete-all statement onto one NotifyDatabase_Impl, and the site callables in this
 * package use them through the public fields. insertAll runs as a suspend call inside a Room
 * transaction, while the two lookups run synchronously and return null when no site matches.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SiteDao implements SiteDaoMarker {
  public final NotifyDatabase_Impl database;
  public final DeleteAllSitesStatement deleteAllStatement;
  public final SiteInsertionAdapter insertionAdapter;
  public final SiteUpdateAdapter updateAdapter;

  public SiteDao(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new SiteInsertionAdapter(database);
    new SiteDeletionAdapter(database);
    this.updateAdapter = new SiteUpdateAdapter(database);
    this.deleteAllStatement = new DeleteAllSitesStatement(database);
  }

  @Override
  public final Object insertAll(Site[] sites, Continuation<? super Unit> continuation) {
    // The lambda hands the transaction's continuation to SiteDaoTransactions.insertAll; the
    // returned Object may be a suspension marker rather than Unit.
    return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> SiteDaoTransactions.insertAll(this, sites, transactionContinuation), continuation);
  }

  @Override
  public final Site firstById(int id) {
    // The 1 reserves one bind slot for the id placeholder.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sites WHERE id = ?", 1);
    query.bindLong(1, id);
    // The callable closes the cursor and releases this query, so each call acquires a fresh query.
    return new QuerySiteCallable(this, query).call();
  }

  /** The nearest site with this beacon minor. */
  @Override
  public final Site firstByBeaconMinor(int beaconMinor) {
    // When several sites share a minor, ascending distanceMeters puts the smallest distance first;
    // ties come back in no defined order.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sites WHERE beaconMinor = ? ORDER BY distanceMeters", 1);
    query.bindLong(1, beaconMinor);
    return new QueryFirstSiteCallable(this, query).call();
  }
}
