/*
 * Inserts an array of notifications in one transaction through the NotificationDao's insertion
 * adapter and returns the list that adapter produces.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertNotificationsCallable implements Callable {
  public final Notification[] notifications;
  public final NotificationDao dao;

  public InsertNotificationsCallable(NotificationDao dao, Notification[] notifications) {
    this.dao = dao;
    this.notifications = notifications;
  }

  @Override
  public final Object call() {
    this.dao.database.beginTransaction();
    try {
      // If any insert throws, the success mark is skipped, so endTransaction rolls back every row
      // of this batch rather than keeping part of it.
      List insertAndReturnIdsList = this.dao.insertionAdapter.insertAndReturnIdsList(this.notifications);
      this.dao.database.setTransactionSuccessful();
      // The list is returned only after the transaction is marked successful; the commit happens
      // in the finally.
      return insertAndReturnIdsList;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
