package com.radiusnetworks.flybuy.sdk.notify.operation

import com.radiusnetworks.flybuy.sdk.notify.room.domain.Site

/** Given a beaconMinor, find a Site object for that beaconMinor. */
class SiteByBeaconMinorLookup(
    private val manager: NotifyOperation,
    private val beaconMinor: Int
) {
    /**
     * Returns null when no stored site has this beacon minor; the DAO decides which site is
     * returned if several match.
     */
    suspend operator fun invoke(): Site? {
        return manager.localNotifyRepository.database.siteDao().firstByBeaconMinor(beaconMinor)
    }
}
