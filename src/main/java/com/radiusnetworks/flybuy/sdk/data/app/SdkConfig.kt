/*
 * The SDK config that FlyBuyCore.configure fetches; either part may be absent.
 */
package com.radiusnetworks.flybuy.sdk.data.app

import com.radiusnetworks.flybuy.sdk.data.notify.NotifyConfig

data class SdkConfig(
    val notifyMaxSites: Int?,
    val notifyConfig: NotifyConfig?,
)
