/*
 * Chains site geofence setup after a prior step. An incoming error is passed on unchanged.
 * Otherwise existing geofences are cleared first, and only if clearing succeeds are the sites
 * added. The adds run on an IO coroutine that reports back through the same callback.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateSitesGeofencesTask(
        private val callback: (SdkError?) -> Unit,
        private val manager: NotifyManager,
        private val sites: List<Site>,
        private val info: NotificationInfo
): (SdkError?) -> Unit {

    override fun invoke(error: SdkError?) {
        if (error != null) {
            callback(error)
            return
        }

        manager.clear {
            if (it != null) {
                callback(it)
                return@clear
            }

            // A new scope is created on each call, so the launched add is tied to no lifecycle and
            // nothing here cancels it.
            CoroutineScope(Dispatchers.IO).launch {
                addGeofences(sites, callback, manager, info)
            }

        }
    }

}
