/*
 * Writes Notification entities into the notifications table with INSERT OR IGNORE. The entity's
 * notificationId goes into the orderedIndex column. Nullable siteId and content are stored as SQL
 * NULL when absent.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.radiusnetworks.flybuy.sdk.notify.model.NotificationContent;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

public final class NotificationInsertionAdapter extends EntityInsertionAdapter<Notification> {
  public final NotificationDao dao;

  public NotificationInsertionAdapter(NotificationDao dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    // OR IGNORE skips a row that would break a constraint instead of failing the insert. The four
    // placeholders must stay in the same order as the binds below.
    return "INSERT OR IGNORE INTO `notifications` (`orderedIndex`,`campaignId`,`siteId`,`content`) VALUES (?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Notification entity) {
    int _argIndex = 1;
    // notificationId is written to the orderedIndex column.
    statement.bindLong(_argIndex, entity.notificationId);
    _argIndex = 2;
    statement.bindLong(_argIndex, entity.campaignId);
    _argIndex = 3;
    final Integer _tmpSiteId = entity.siteId;
    if (_tmpSiteId == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmpSiteId);
    }
    _argIndex = 4;
    final NotificationContent _tmpContent = entity.content;
    final String _tmp;
    if (_tmpContent != null) {
      // Content is stored as Gson JSON, using a new Gson for each bind. Content stored as NULL
      // cannot be read back, because NotificationQueryCallable throws on a null content column.
      _tmp = new Gson().toJson(_tmpContent);
    } else {
      _tmp = null;
    }
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, _tmp);
    }
  }
}
