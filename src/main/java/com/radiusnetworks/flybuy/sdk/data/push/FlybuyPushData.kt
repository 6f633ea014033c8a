/*
 * Push data that pairs with a config update; configure always posts null here.
 */
package com.radiusnetworks.flybuy.sdk.data.push

data class FlybuyPushData(
    val messageType: String?,
    val forceSyncNotifyCampaigns: Boolean?,
)
