package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import androidx.room.RoomDatabaseKt;

import com.radiusnetworks.flybuy.sdk.notify.data.notification.NotificationContinuation;
import com.radiusnetworks.flybuy.sdk.notify.room.Converters;
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase_Impl;
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign;

/**
 * Holds the campaign adapters and statements that the campaign callables reach through its public
 * fields.
 */
public final class CampaignDaoImpl implements CampaignDao {
  public final NotifyDatabase_Impl database;

  public final Converters converters = new Converters();

  public final CampaignInsertionAdapter insertionAdapter;

  public final CampaignUpdateAdapter updateAdapter;

  public final DeleteAllCampaignsStatement deleteAllStatement;

  public final DeferCampaignsStatement deferStatement;

  public CampaignDaoImpl(NotifyDatabase_Impl database) {
    this.database = database;
    this.insertionAdapter = new CampaignInsertionAdapter(this, database);
    new CampaignDeletionAdapter(database);
    this.updateAdapter = new CampaignUpdateAdapter(this, database);
    this.deleteAllStatement = new DeleteAllCampaignsStatement(database);
    this.deferStatement = new DeferCampaignsStatement(database);
  }

  /**
   * Runs the insert steps inside one Room transaction, so a failure partway leaves none of this
   * batch stored. Completion receives the result.
   */
  public final Object insertCampaigns(Campaign[] campaigns,
      NotificationContinuation completion) {
    return RoomDatabaseKt.withTransaction(database, continuation -> CampaignTransactions.insertCampaigns(this, campaigns, continuation), completion);
  }
}
