/*
 * Room update adapter for campaigns. It reuses the insert adapter's bindings for the eleven SET
 * values, then binds the id again as the twelfth parameter for the WHERE clause. With OR ABORT, a
 * constraint violation aborts the statement.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

/**
 * Rewrites a whole campaigns row, matched by id.
 */
public final class CampaignUpdateAdapter extends EntityDeletionOrUpdateAdapter<Campaign> {
  public final CampaignDaoImpl dao;

  public CampaignUpdateAdapter(CampaignDaoImpl dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `campaigns` SET `id` = ?,`regionType` = ?,`repeatability` = ?,`isDeferred` = ?,`deferOnPickup` = ?,`radius` = ?,`beaconRegion` = ?,`geofenceRegion` = ?,`delaySeconds` = ?,`startsAt` = ?,`endsAt` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Campaign entity) {
    CampaignInsertionAdapter.bindCampaign(statement, entity);
    // Parameter 12 is the WHERE id and must come after the eleven SET bindings.
    statement.bindLong(12, entity.id);
  }
}
