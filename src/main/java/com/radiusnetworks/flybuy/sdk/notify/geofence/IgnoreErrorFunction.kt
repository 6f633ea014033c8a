/*
 * Provides a no-op error callback, shared through the companion instance, for callers that discard
 * an operation's result, such as clearing after a failed add.
 */
package com.radiusnetworks.flybuy.sdk.notify.geofence

import com.radiusnetworks.flybuy.sdk.data.common.SdkError

internal class IgnoreErrorFunction: (SdkError?) -> Unit {

    override fun invoke(error: SdkError?) {
        // Ignore Error
    }

    companion object {
        val ignore = IgnoreErrorFunction()
    }

}
