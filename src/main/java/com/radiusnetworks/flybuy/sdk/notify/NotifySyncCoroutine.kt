/*
 * Runs one notify sync pass: it requires a notify config, skips the work when the run is neither
 * forced nor due, clears existing notifications, and on a forced run first deletes last-triggered
 * records. The sync itself needs both fine and background location permission. The result goes to
 * the optional callback, which gets null on success or skip and an SdkError otherwise.
 */
package com.radiusnetworks.flybuy.sdk.notify

import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.data.error.NotifyError
import com.radiusnetworks.flybuy.sdk.notify.data.error.NotifyErrorType
import com.radiusnetworks.flybuy.sdk.notify.operation.DeleteLastTriggeredCoroutine
import com.radiusnetworks.flybuy.sdk.notify.util.needNotifySync
import com.radiusnetworks.flybuy.sdk.util.hasFineAndBackgroundLocationPermissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class NotifySyncCoroutine(
    val force: Boolean,
    val notifyManager: NotifyManager,
    val callback: ((error:SdkError?) -> Unit)?
) {
    suspend fun CoroutineScope.sync() {
        // Any failure is logged and reported, then rethrown
        try {
            logd(true, "NotifyManager.sync called: force = $force")
            val config = notifyManager.config
            if (config == null) {
                logd(true, "No Notify config. Aborting...")
                callback?.invoke(NotifyError(NotifyErrorType.NOT_ENABLED))
                return
            }
            // Without force, the context check, given the operation's clock, decides whether a
            // sync is due; a skipped run reports success to the callback.
            if (!force && !notifyManager.applicationContext.needNotifySync(
                    notifyManager.notifyOperation.clock
                )
            ) {
                // Not forced and no sync needed
                callback?.invoke(null)
                return
            }
            logd(true, "Notify syncing in progress...")
            notifyManager.clearAllNotifications()
            if (force) {
                logd(true, "Deleting all last triggered at (force sync)")
                // runBlocking holds this thread until the deletion finishes, so the permission
                // check and sync below never run alongside it.
                runBlocking { DeleteLastTriggeredCoroutine(notifyManager.notifyOperation).run() }
            }
            if (!notifyManager.applicationContext.hasFineAndBackgroundLocationPermissions()) {
                logd(true, "No location permissions. Aborting...")
                callback?.invoke(NotifyError(NotifyErrorType.NO_LOCATION_PERMISSION))
            } else {
                val error = notifyManager.getLocationAndSync(force, config)
                // The event operation is told the sync completed whether or not getLocationAndSync
                // returned an error.
                notifyManager.notifyEventOperation.onSyncComplete()
                callback?.invoke(error)
            }
        } catch (e: Exception) {
            logd(true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            // Rethrowing hands the failure to the enclosing scope; the callback is not invoked on
            // this path.
            throw e
        }
    }
}
