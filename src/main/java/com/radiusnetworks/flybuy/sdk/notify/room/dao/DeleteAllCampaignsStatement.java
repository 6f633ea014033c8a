/*
 * A reusable parameterless statement that removes every row from the campaigns table. Callers
 * acquire it, execute it and then release it.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class DeleteAllCampaignsStatement extends SharedSQLiteStatement {
  public DeleteAllCampaignsStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM campaigns";
  }
}
