/*
 * Empties the notifications table by running the DAO's shared delete-all statement inside its own
 * transaction, then returns Unit.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllNotificationsCallable implements Callable<Unit> {
  public final NotificationDao dao;

  public DeleteAllNotificationsCallable(NotificationDao dao) {
    this.dao = dao;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement _stmt = dao.deleteAllStatement.acquire();
    try {
      dao.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // This line is reached only if the delete returns normally; otherwise endTransaction rolls
        // the change back. The outer finally returns the pooled statement in both cases.
        dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.database.endTransaction();
      }
    } finally {
      dao.deleteAllStatement.release(_stmt);
    }
  }
}
