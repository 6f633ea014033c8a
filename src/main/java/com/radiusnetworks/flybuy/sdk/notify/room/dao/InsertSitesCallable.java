/*
 * Inserts an array of sites in one transaction via the SiteDao's insertion adapter and returns the
 * adapter's list of row IDs.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertSitesCallable implements Callable {
  public final Site[] sites;
  public final SiteDao dao;

  public InsertSitesCallable(SiteDao dao, Site[] sites) {
    this.dao = dao;
    this.sites = sites;
  }

  @Override
  public final Object call() {
    this.dao.database.beginTransaction();
    try {
      // Because the adapter uses INSERT OR IGNORE, a skipped site gives -1 in this list instead of
      // failing the batch.
      List insertAndReturnIdsList = this.dao.insertionAdapter.insertAndReturnIdsList(this.sites);
      this.dao.database.setTransactionSuccessful();
      return insertAndReturnIdsList;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
