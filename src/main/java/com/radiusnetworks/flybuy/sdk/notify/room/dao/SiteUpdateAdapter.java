/*
 * Binds a Site into an UPDATE that rewrites every column of the row with the same id.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

public final class SiteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Site> {
  public SiteUpdateAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation undo this statement's change and raise an error.
    return "UPDATE OR ABORT `sites` SET `id` = ?,`distanceMeters` = ?,`latitude` = ?,`longitude` = ?,`beaconMinor` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Site site) {
    // Slot 1 and slot 6 both take site.id, so the matched row keeps its id; a Site with no stored
    // row changes nothing.
    statement.bindLong(1, site.id);
    statement.bindDouble(2, site.distanceMeters);
    statement.bindString(3, site.latitude);
    statement.bindString(4, site.longitude);
    Integer beaconMinor = site.beaconMinor;
    // A null beaconMinor is written as SQL NULL, clearing any stored value.
    if (beaconMinor == null) {
      statement.bindNull(5);
    } else {
      statement.bindLong(5, beaconMinor.intValue());
    }
    statement.bindLong(6, site.id);
  }
}
