/*
 * Turns the completion of a notify sync request into the resumed value of a suspended coroutine.
 */
package com.radiusnetworks.flybuy.sdk.notify

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.notify.operation.RefreshNotificationsAction
import com.radiusnetworks.flybuy.sdk.notify.util.setLastNotifyRequestTime

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.runBlocking

internal class SyncCompletionLambda(
    private val manager: NotifyManager,
    private val continuation: Continuation<SdkError?>
) : (List<*>?, SdkError?) -> Unit {
    override fun invoke(list: List<*>?, error: SdkError?) {
        // Only on success does it store the current time as the last request time and block until
        // the notifications are refreshed. It then resumes with the error, which is null here.
        if (error == null) {
            manager.applicationContext.setLastNotifyRequestTime(System.currentTimeMillis())
            runBlocking { RefreshNotificationsAction(manager.notifyOperation).run() }
        }
        continuation.resume(error)
    }
}
