package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.notify.NotificationInfo
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site

/**
 * Clears existing geofences and notifications, then fetches the sites
 * in the region (up to maxSites) and creates notifications for them.
 * Any error along the way is passed to the callback.
 *
 * @param region The region to fetch sites for
 * @param notificationInfo The notification info used for the created notifications
 * @param notifyManager The manager that clears and creates the notifications
 * @param callback Receives the fetched sites or an error
 */
internal class RegionSitesCreator(
    private val region: CircularRegion,
    private val notificationInfo: NotificationInfo,
    private val notifyManager: NotifyManager,
    private val callback: (List<Site>?, SdkError?) -> Unit
) : (SdkError?) -> Unit {

    /**
     * Runs as the completion of an earlier step. An incoming error is passed on at once, and
     * nothing is cleared.
     */
    override fun invoke(error: SdkError?) {
        if (error != null) {
            callback(null, error)
            return
        }

        // Existing geofences and notifications are cleared before fetching, so the new ones never
        // mix with old ones. A clear failure ends the chain.
        notifyManager.clear { clearError ->
            if (clearError != null) {
                callback(null, clearError)
                return@clear
            }

            // Only page 1 is fetched, capped at maxSites. On a fetch error, whatever sites came
            // back are still handed to the callback.
            FlyBuyCore.sites.fetch(region, 1, notifyManager.maxSites) { sites, fetchError ->
                if (fetchError != null) {
                    callback(sites, fetchError)
                    return@fetch
                }

                // dont return an error if sites are null - its an expected condition
                if (sites == null) {
                    callback(sites, null)
                    return@fetch
                }

                // Sites are reported only after their notifications are created. A creation error
                // reports null sites.
                notifyManager.createForSites(
                    sites = sites,
                    notificationInfo = notificationInfo
                ) { sitesError ->
                    if (sitesError != null) {
                        callback(null, sitesError)
                        return@createForSites
                    }

                    callback(sites, null)
                }
            }
        }
    }
}
