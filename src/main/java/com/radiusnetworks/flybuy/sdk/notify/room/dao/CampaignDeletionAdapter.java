/*
 * Supplies the statement that deletes one campaign row by id. The entity's id is bound as the
 * single parameter.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

public final class CampaignDeletionAdapter extends EntityDeletionOrUpdateAdapter<Campaign> {
  public CampaignDeletionAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `campaigns` WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Campaign entity) {
    int _argIndex = 1;
    // Only id is bound, so the other fields of the passed Campaign have no effect on which row is
    // deleted.
    statement.bindLong(_argIndex, entity.id);
  }
}
