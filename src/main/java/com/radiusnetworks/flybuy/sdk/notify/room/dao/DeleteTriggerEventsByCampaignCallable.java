/*
 * Deletes every trigger_events row for one campaign id, using the DAO's shared statement inside
 * its own transaction.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteTriggerEventsByCampaignCallable implements Callable<Unit> {
  public final TriggerEventDaoImpl dao;

  public final int campaignId;

  public DeleteTriggerEventsByCampaignCallable(TriggerEventDaoImpl dao, int campaignId) {
    this.dao = dao;
    this.campaignId = campaignId;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement _stmt = dao.deleteByCampaignStatement.acquire();
    int _argIndex = 1;
    // The campaign id fills the only placeholder. Once the try is entered, the transaction commits
    // only if the delete finishes without throwing, and the statement goes back to the pool either
    // way.
    _stmt.bindLong(_argIndex, campaignId);
    try {
      dao.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.database.endTransaction();
      }
    } finally {
      dao.deleteByCampaignStatement.release(_stmt);
    }
  }
}
