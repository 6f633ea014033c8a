package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;

import com.radiusnetworks.flybuy.sdk.notify.data.notification.NotificationContinuation;
import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

/**
 * Holds the adapters and the shared statement, all built on one database. The callables in this
 * package use these public fields directly.
 */
public final class NotificationDao implements DaoMarker {
  public final Converters converter = new Converters();
  public final NotifyDatabase_Impl database;
  public final DeleteAllNotificationsStatement deleteAllStatement;
  public final NotificationInsertionAdapter insertionAdapter;
  public final NotificationUpdateAdapter updateAdapter;

  public NotificationDao(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new NotificationInsertionAdapter(this, database);
    new NotificationDeletionAdapter(database);
    this.updateAdapter = new NotificationUpdateAdapter(this, database);
    this.deleteAllStatement = new DeleteAllNotificationsStatement(database);
  }

  /**
   * Runs the batch inside a Room transaction. The return value follows the suspend convention and
   * may be the suspension marker.
   */
  public final Object insertAll(Notification[] notifications, NotificationContinuation continuation) {
    return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> NotificationDaoTransactions.insertAll(this, notifications, transactionContinuation), continuation);
  }
}
