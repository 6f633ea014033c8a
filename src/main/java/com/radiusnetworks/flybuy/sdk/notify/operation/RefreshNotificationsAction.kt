/*
 * Asks the local notify repository of the given NotifyOperation to refresh, as one suspend step.
 */
package com.radiusnetworks.flybuy.sdk.notify.operation

class RefreshNotificationsAction(private val manager: NotifyOperation) {
    private val repository = manager.localNotifyRepository

    suspend fun run() {
        repository.refresh()
    }
}
