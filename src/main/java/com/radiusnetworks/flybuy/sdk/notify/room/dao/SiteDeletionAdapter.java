/*
 * Deletes sites one entity at a time, each keyed on the id column.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

public final class SiteDeletionAdapter extends EntityDeletionOrUpdateAdapter<Site> {
  public SiteDeletionAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `sites` WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Site entity) {
    // Only id is bound, so a Site with outdated other fields still deletes the stored row with
    // that id.
    statement.bindLong(1, entity.id);
  }
}
