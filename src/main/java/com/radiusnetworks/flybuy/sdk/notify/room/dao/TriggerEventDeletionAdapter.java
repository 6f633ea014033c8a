/*
 * Supplies the statement that deletes a trigger event by campaignId. Only that field of the entity
 * is bound, so any other values it carries are ignored.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

public final class TriggerEventDeletionAdapter extends EntityDeletionOrUpdateAdapter<TriggerEvent> {
  public TriggerEventDeletionAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `trigger_events` WHERE `campaignId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, TriggerEvent entity) {
    int _argIndex = 1;
    statement.bindLong(_argIndex, entity.campaignId);
  }
}
