/*
 * Empties the sites table through the SiteDao's shared delete-all statement inside one transaction
 * and returns Unit.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllSitesCallable implements Callable {
  public final SiteDao dao;

  public DeleteAllSitesCallable(SiteDao dao) {
    this.dao = dao;
  }

  @Override
  public final Object call() {
    SupportSQLiteStatement statement = this.dao.deleteAllStatement.acquire();
    // The release sits in the outer finally so the shared statement goes back even when the
    // transaction or delete throws.
    try {
      this.dao.database.beginTransaction();
      try {
        statement.executeUpdateDelete();
        // Without this mark, endTransaction would roll the delete back.
        this.dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.database.endTransaction();
      }
    } finally {
      this.dao.deleteAllStatement.release(statement);
    }
  }
}
