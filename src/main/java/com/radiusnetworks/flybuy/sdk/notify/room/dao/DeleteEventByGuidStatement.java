/*
 * A reusable statement that deletes the events rows with a given guid. The caller must bind the
 * single placeholder before executing it.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class DeleteEventByGuidStatement extends SharedSQLiteStatement {
  public DeleteEventByGuidStatement(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM events WHERE guid = ?";
  }
}
