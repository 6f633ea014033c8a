/*
 * Room insertion adapter for the events table, binding one NotifyEvent to seven parameters. With
 * OR REPLACE, an event with an existing guid overwrites the stored row. The nullable site and
 * beacon fields go through CampaignInsertionAdapter.bindNullable.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.api.model.NotifyEvent;
import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;

/**
 * Binds NotifyEvent fields in the column order of the INSERT below.
 */
public final class EventInsertionAdapter extends EntityInsertionAdapter<NotifyEvent> {
  public final EventDaoImpl dao;

  public EventInsertionAdapter(EventDaoImpl dao, NotifyDatabase_Impl database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `events` (`guid`,`eventType`,`campaignId`,`siteId`,`beaconMajor`,`beaconMinor`,`createdAt`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, NotifyEvent entity) {
    statement.bindString(1, entity.getGuid());
    statement.bindString(2, entity.getEventType());
    statement.bindLong(3, entity.getCampaignId());
    // siteId is a String, so it is bound as text, or as NULL when absent.
    CampaignInsertionAdapter.bindNullable(statement, 4, entity.getSiteId());
    CampaignInsertionAdapter.bindNullable(statement, 5, entity.getBeaconMajor());
    CampaignInsertionAdapter.bindNullable(statement, 6, entity.getBeaconMinor());
    // Unlike the fields above, createdAt does not go through bindNullable, so a non-null creation
    // time is expected.
    statement.bindString(7, Converters.fromInstant(entity.getCreatedAt()));
  }
}
