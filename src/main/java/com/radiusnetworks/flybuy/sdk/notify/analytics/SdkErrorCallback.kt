/*
 * Resumes a suspended coroutine with the error that an asynchronous operation passes to this
 * callback, which is null on success.
 */
package com.radiusnetworks.flybuy.sdk.notify.analytics

import com.radiusnetworks.flybuy.sdk.data.common.SdkError

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SdkErrorCallback(
    private val continuation: Continuation<SdkError?>
) : (SdkError?) -> Unit {
    override fun invoke(error: SdkError?) {
        continuation.resume(error)
    }
}
