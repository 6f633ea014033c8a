/*
 * Deletes every stored campaign row through the campaign DAO in one suspend call.
 */
package com.radiusnetworks.flybuy.sdk.notify.operation

class ClearCampaignsAction(private val manager: NotifyOperation) {
    suspend fun run() {
        manager.localNotifyRepository.database.campaignDao().deleteAll()
    }
}
