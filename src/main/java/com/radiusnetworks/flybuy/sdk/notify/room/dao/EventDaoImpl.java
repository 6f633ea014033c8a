/*
 * Holds the database, an event insertion adapter and a delete-by-guid statement, all created in
 * the constructor against the same database. The fields are public, so code holding the DAO can
 * use them directly.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

public final class EventDaoImpl implements EventDao {
  public final NotifyDatabase_Impl database;

  public final Converters converters = new Converters();

  public final EventInsertionAdapter insertionAdapter;

  public final DeleteEventByGuidStatement deleteByGuidStatement;

  public EventDaoImpl(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new EventInsertionAdapter(this, database);
    this.deleteByGuidStatement = new DeleteEventByGuidStatement(database);
    new DeleteAllEventsStatement(database);
  }
}
