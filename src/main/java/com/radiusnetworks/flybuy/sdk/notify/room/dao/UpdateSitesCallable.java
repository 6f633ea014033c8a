/*
 * Updates an array of sites in one transaction through the SiteDao's update adapter and returns
 * Unit.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateSitesCallable implements Callable {
  public final Site[] sites;
  public final SiteDao dao;

  public UpdateSitesCallable(SiteDao dao, Site[] sites) {
    this.dao = dao;
    this.sites = sites;
  }

  @Override
  public final Object call() {
    this.dao.database.beginTransaction();
    try {
      // Each element is updated in turn; a failure on any element skips the success mark, so
      // endTransaction rolls back the batch.
      this.dao.updateAdapter.handleMultiple(this.sites);
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
