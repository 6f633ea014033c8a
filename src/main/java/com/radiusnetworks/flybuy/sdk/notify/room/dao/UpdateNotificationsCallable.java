/*
 * Updates an array of notifications in one transaction through the NotificationDao's update
 * adapter and returns Unit.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateNotificationsCallable implements Callable {
  public final Notification[] notifications;
  public final NotificationDao dao;

  public UpdateNotificationsCallable(NotificationDao dao, Notification[] notifications) {
    this.dao = dao;
    this.notifications = notifications;
  }

  @Override
  public final Object call() {
    this.dao.database.beginTransaction();
    try {
      // handleMultiple runs the update once per element; if one throws, the success mark is
      // skipped and the whole batch rolls back, while an element with no matching row changes
      // nothing.
      this.dao.updateAdapter.handleMultiple(this.notifications);
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
