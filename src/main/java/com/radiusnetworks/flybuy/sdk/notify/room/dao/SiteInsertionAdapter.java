/*
 * Binds each Site into an INSERT OR IGNORE over all five columns of the sites table.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site;

public final class SiteInsertionAdapter extends EntityInsertionAdapter<Site> {
  public SiteInsertionAdapter(NotifyDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR IGNORE skips any row that would violate a table constraint instead of failing, and the
    // insert reports -1 for it.
    return "INSERT OR IGNORE INTO `sites` (`id`,`distanceMeters`,`latitude`,`longitude`,`beaconMinor`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Site site) {
    statement.bindLong(1, site.id);
    // distanceMeters is a float, widened to double for binding.
    statement.bindDouble(2, site.distanceMeters);
    statement.bindString(3, site.latitude);
    statement.bindString(4, site.longitude);
    // beaconMinor is the only nullable column bound; null goes in as SQL NULL.
    Integer beaconMinor = site.beaconMinor;
    if (beaconMinor == null) {
      statement.bindNull(5);
    } else {
      statement.bindLong(5, beaconMinor.intValue());
    }
  }
}
