/*
 * SDK errors with negative codes, kept apart from HTTP statuses and 0; the message is the type's
 * name.
 */
package com.radiusnetworks.flybuy.sdk.notify.data.error

import com.radiusnetworks.flybuy.sdk.data.common.SdkError

enum class NotifyErrorType(val code: Int) {
    NOT_ENABLED(-1001),
    NO_LOCATION_PERMISSION(-1002),
    LOCATION_UNAVAILABLE(-1003),
}

class NotifyError(val type: NotifyErrorType) : SdkError(type.code, type.name)
