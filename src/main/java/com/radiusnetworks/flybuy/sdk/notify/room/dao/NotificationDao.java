/*
 * Gives the notifications table its data access: the constructor builds an insertion adapter, an
 * update adapter and a shared delete-all statement over one NotifyDatabase_Impl, and the callables
 * in this package reach them through these public fields. insertAll runs as a suspend call inside
 * a Room transaction, while deliverable and all query synchronously on the calling thread.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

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

  public final Object insertAll(Notification[] notifications, Continuation<? super Unit> continuation) {
    // withTransaction may suspend, so the returned Object can be a suspension marker rather than
    // Unit; the lambda passes the transaction's continuation, not the caller's, to
    // NotificationDaoTransactions.insertAll.
    return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> NotificationDaoTransactions.insertAll(this, notifications, transactionContinuation), continuation);
  }

  /** The notifications of campaigns that are not deferred, in stored order. */
  public final List<Notification> deliverable() {
    // The inner join drops notifications whose campaignId has no campaign row; the 0 means no bind
    // arguments, and rows come back in ascending orderedIndex.
    return new NotificationQueryCallable(this, RoomSQLiteQuery.acquire(
        "SELECT notifications.* FROM notifications INNER JOIN campaigns ON campaigns.id = notifications.campaignId"
            + " WHERE campaigns.isDeferred = 0 ORDER BY orderedIndex", 0)).call();
  }

  public final List<Notification> all() {
    // No join here, so every notification is returned, including ones whose campaign is deferred
    // or missing.
    return new NotificationQueryCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM notifications ORDER BY orderedIndex", 0)).call();
  }
}
