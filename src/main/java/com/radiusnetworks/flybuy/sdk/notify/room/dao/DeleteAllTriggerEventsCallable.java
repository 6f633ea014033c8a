/*
 * Runs the delete-all statement held by a TriggerEventDaoImpl inside one transaction on that DAO's
 * database and returns Unit.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllTriggerEventsCallable implements Callable {
  public final TriggerEventDaoImpl dao;

  public DeleteAllTriggerEventsCallable(TriggerEventDaoImpl dao) {
    this.dao = dao;
  }

  @Override
  public final Object call() {
    // The statement is acquired before the transaction begins and released after it ends, so it is
    // returned even on failure.
    SupportSQLiteStatement statement = this.dao.deleteAllStatement.acquire();
    try {
      this.dao.database.beginTransaction();
      try {
        statement.executeUpdateDelete();
        // If executeUpdateDelete throws, this mark is skipped and endTransaction rolls the delete
        // back.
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
