/*
 * Each replace operation deletes every row of its table, then inserts the new array, so afterwards
 * the table holds exactly the given rows. Running both steps inside one withTransaction keeps
 * other readers from seeing the empty table in between.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Notification
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent
import java.time.Instant

/** The bodies of the DAOs' withTransaction calls. */
object CampaignTransactions {
    @JvmStatic
    suspend fun insertCampaigns(dao: CampaignDaoImpl, campaigns: Array<Campaign>) {
        // An empty array leaves the campaigns table empty.
        dao.deleteAll()
        InsertCampaignsCallable(dao, campaigns).call()
    }
}

object NotificationDaoTransactions {
    @JvmStatic
    suspend fun insertAll(dao: NotificationDao, notifications: Array<Notification>) {
        DeleteAllNotificationsCallable(dao).call()
        InsertNotificationsCallable(dao, notifications).call()
    }
}

object SiteDaoTransactions {
    @JvmStatic
    suspend fun insertAll(dao: SiteDao, sites: Array<Site>) {
        DeleteAllSitesCallable(dao).call()
        InsertSitesCallable(dao, sites).call()
    }
}

object TriggerEventTransactions {
    /** Adds the campaign's row if it has none, then sets its time. */
    @JvmStatic
    suspend fun updateLastTriggeredAt(dao: TriggerEventDaoImpl, campaignId: Int, eventTimestamp: Instant) {
        // The insert must come first: the update matches zero rows for a campaign never shown, so
        // without the insert its time would not be stored.
        InsertTriggerEventCallable(dao, TriggerEvent(campaignId, eventTimestamp)).call()
        UpdateTriggerEventTimeCallable(dao, eventTimestamp, campaignId).call()
    }
}
