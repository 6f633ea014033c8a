package com.radiusnetworks.flybuy.sdk.notify.operation

import java.time.Instant

/**
 * Stores the current time for the campaign with the given [campaignId].
 *
 * @property campaignId The id of the associated campaign
 */
class UpdateLastTriggeredAtAction(
    private val manager: NotifyOperation,
    private val campaignId: Int
) {
    suspend fun run() {
        // Reads the manager's clock, not the system clock, so a fixed clock always stores the same
        // timestamp.
        val lastTriggeredAt = Instant.now(manager.clock)
        manager.localNotifyRepository.database.triggerEventDao().updateLastTriggeredAt(
            campaignId,
            lastTriggeredAt
        )
    }
}
