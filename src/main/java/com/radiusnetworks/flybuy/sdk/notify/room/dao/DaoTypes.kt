/*
 * Access interfaces for stored campaigns, trigger events and sites. The insert and update methods
 * suspend, while the lookups and deletes do not.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent
import java.time.Instant

interface CampaignDao {
    /**
     * Returns null when no campaign has this id.
     */
    fun firstById(id: Int): Campaign?
    fun all(): List<Campaign>
    fun deleteAll()
    /** Replaces all stored campaigns. */
    suspend fun insertCampaigns(campaigns: Array<Campaign>)
}

interface TriggerEventDao {
    fun firstByCampaign(campaignId: Int): TriggerEvent?
    fun deleteAll()
    /**
     * Removes trigger events whose campaign id is not in the list. LocalNotifyRepository.refresh
     * passes the ids of all stored campaigns.
     */
    fun deleteNotIn(campaignIds: ArrayList<Int>)
    /** Records the time a campaign was last shown. */
    suspend fun updateLastTriggeredAt(campaignId: Int, eventTimestamp: Instant)
}

interface SiteDaoMarker {
    fun firstById(id: Int): Site?
    fun firstByBeaconMinor(beaconMinor: Int): Site?
    /** Replaces all stored sites. */
    suspend fun insertAll(sites: Array<Site>)
}
