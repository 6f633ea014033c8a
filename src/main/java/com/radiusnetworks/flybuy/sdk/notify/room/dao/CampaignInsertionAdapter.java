/*
 * Room insertion adapter for the campaigns table. Room takes the statement from createQuery and
 * calls bind for each Campaign. bind delegates to bindCampaign so the update adapter can reuse the
 * same eleven bindings. bindNullable is also used by the event adapter and chooses the SQLite bind
 * call from the value's runtime type.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

/**
 * Binds Campaign fields in the column order of the INSERT below. OR REPLACE overwrites a stored
 * campaign with the same id.
 */
public final class CampaignInsertionAdapter extends EntityInsertionAdapter<Campaign> {
  public final CampaignDaoImpl dao;

  public CampaignInsertionAdapter(CampaignDaoImpl dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `campaigns` (`id`,`regionType`,`repeatability`,`isDeferred`,`deferOnPickup`,`radius`,`beaconRegion`,`geofenceRegion`,`delaySeconds`,`startsAt`,`endsAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Campaign entity) {
    bindCampaign(statement, entity);
  }

  /** Binds parameters 1 to 11; shared with the update adapter. */
  static void bindCampaign(SupportSQLiteStatement statement, Campaign entity) {
    statement.bindLong(1, entity.id);
    // Enums are stored by constant name, so renaming a constant changes what is written.
    statement.bindString(2, entity.getRegionType().name());
    statement.bindString(3, entity.getRepeatability().name());
    // Booleans become 1 or 0, since SQLite has no boolean type.
    statement.bindLong(4, entity.isDeferred() ? 1 : 0);
    statement.bindLong(5, entity.getDeferOnPickup() ? 1 : 0);
    bindNullable(statement, 6, entity.getRadius());
    bindNullable(statement, 7, entity.getBeaconRegion());
    bindNullable(statement, 8, entity.getGeofenceRegion());
    bindNullable(statement, 9, entity.getDelaySeconds());
    // Instants are written as ISO-8601 text through Converters, and a null start or end becomes
    // NULL.
    bindNullable(statement, 10, Converters.fromInstant(entity.getStartsAt()));
    bindNullable(statement, 11, Converters.fromInstant(entity.getEndsAt()));
  }

  /** Binds a String, Float or whole number, or NULL. */
  static void bindNullable(SupportSQLiteStatement statement, int index, Object value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof String) {
      statement.bindString(index, (String) value);
    } else if (value instanceof Float) {
      // A Float such as a radius of 150.5f is widened and stored as a REAL.
      statement.bindDouble(index, (Float) value);
    } else {
      // Any other value is cast to Number, so an Integer delaySeconds of 30 binds as 30L. A value
      // that is not a String, Float or Number throws ClassCastException.
      statement.bindLong(index, ((Number) value).longValue());
    }
  }
}
