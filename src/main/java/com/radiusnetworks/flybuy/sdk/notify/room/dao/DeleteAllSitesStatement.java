/*
 * Supplies the reusable Room statement that clears the sites table; DeleteAllSitesCallable
 * acquires it, runs it and releases it.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class DeleteAllSitesStatement extends SharedSQLiteStatement {
  public DeleteAllSitesStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // There is no WHERE clause, so all rows go at once.
    return "DELETE FROM sites";
  }
}
