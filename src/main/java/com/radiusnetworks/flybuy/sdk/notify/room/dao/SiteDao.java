package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;

import com.radiusnetworks.flybuy.sdk.notify.data.notification.NotificationContinuation;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

/**
 * Owns the adapters and the shared delete statement, and the callables reach them through these
 * public fields.
 */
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

  /**
   * Delegates to SiteDaoTransactions.insertAll within a Room transaction. The result may be the
   * coroutine suspension marker.
   */
  public final Object insertAll(Site[] sites, NotificationContinuation continuation) {
    return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> SiteDaoTransactions.insertAll(this, sites, transactionContinuation), continuation);
  }
}
