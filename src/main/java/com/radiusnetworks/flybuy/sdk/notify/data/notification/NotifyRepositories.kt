package com.radiusnetworks.flybuy.sdk.notify.data.notification

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.radiusnetworks.flybuy.api.model.NotifyNotification
import com.radiusnetworks.flybuy.api.model.NotifySite
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.notify.room.database.NotifyDatabase
import com.radiusnetworks.flybuy.sdk.notify.room.domain.Campaign

class LocalNotifyRepository(val database: NotifyDatabase) {
    /** Drops the show records of campaigns that are no longer stored. */
    suspend fun refresh() {
        val campaignIds = database.campaignDao().all().map { it.id }
        database.triggerEventDao().deleteNotIn(ArrayList(campaignIds))
    }
}

/** The campaigns near a point, with their sites and notifications. */
data class NotifyCampaignsResponse(
    val campaigns: List<Campaign>,
    val sites: List<NotifySite>,
    val notifications: List<NotifyNotification>,
)

/** Notify data from the pickup API. */
class NotificationRemoteSource(context: Context) {
    fun fetchCampaigns(latitude: Double, longitude: Double, searchRadiusMeters: Int): NotifyCampaignsResponse =
        FlyBuyCore.api.get(
            "notify/campaigns?latitude=$latitude&longitude=$longitude&radius=$searchRadiusMeters",
            object : TypeToken<NotifyCampaignsResponse>() {}.type,
        )
}
