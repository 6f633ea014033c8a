/*
 * Inserts an array of campaigns in one transaction and returns their row ids.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertCampaignsCallable implements Callable<List<Long>> {
  public final CampaignDaoImpl dao;

  public final Campaign[] campaigns;

  public InsertCampaignsCallable(CampaignDaoImpl dao, Campaign[] campaigns) {
    this.dao = dao;
    this.campaigns = campaigns;
  }

  @Override
  public final List<Long> call() {
    dao.database.beginTransaction();
    try {
      // The ids come back in the same order as the array. The list is returned only after the
      // transaction is marked successful, and endTransaction in finally commits or rolls back.
      List _result = dao.insertionAdapter.insertAndReturnIdsList(campaigns);
      dao.database.setTransactionSuccessful();
      return _result;
    } finally {
      dao.database.endTransaction();
    }
  }
}
