/*
 * Deletes one notifications row per entity, keyed on orderedIndex.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification;

public final class NotificationDeletionAdapter extends EntityDeletionOrUpdateAdapter<Notification> {
  public NotificationDeletionAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `notifications` WHERE `orderedIndex` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Notification entity) {
    // The entity's notificationId fills the orderedIndex placeholder; the update adapter keys rows
    // on the same pair, so a Notification finds its row only when its notificationId equals the
    // stored orderedIndex.
    statement.bindLong(1, entity.notificationId);
  }
}
