/*
 * Binds a Notification into an UPDATE that rewrites all four columns of the row whose orderedIndex
 * matches, used through handleMultiple by UpdateNotificationsCallable.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

public final class NotificationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Notification> {
  public final NotificationDao dao;

  public NotificationUpdateAdapter(NotificationDao dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    // OR ABORT means a constraint violation undoes just this statement's change and raises an
    // error.
    return "UPDATE OR ABORT `notifications` SET `orderedIndex` = ?,`campaignId` = ?,`siteId` = ?,`content` = ? WHERE `orderedIndex` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Notification notification) {
    // Slot 1 sets orderedIndex to notificationId and slot 5 uses the same value as the key, so an
    // update never moves a row to a new orderedIndex.
    statement.bindLong(1, notification.notificationId);
    statement.bindLong(2, notification.campaignId);
    // A null siteId is stored as SQL NULL, not 0.
    Integer siteId = notification.siteId;
    if (siteId == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, siteId.intValue());
    }
    NotificationContent content = notification.content;
    // content is serialized to JSON with a new Gson on each bind; null content leaves contentJson
    // null, and NULL is bound in slot 4.
    String contentJson = null;
    if (content != null) {
      Gson gson = new Gson();
      contentJson = gson.toJson(content);
    }
    if (contentJson == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, contentJson);
    }
    statement.bindLong(5, notification.notificationId);
  }
}
