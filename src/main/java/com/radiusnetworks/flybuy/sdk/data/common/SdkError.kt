package com.radiusnetworks.flybuy.sdk.data.common

/**
 * An error reported to SDK callbacks. A positive code is the HTTP status the API answered with;
 * 0 means no answer was received.
 */
open class SdkError(val code: Int, val message: String? = null) {
    override fun toString() = "SdkError(code=$code, message=$message)"
}

fun Exception.toSdkError(): SdkError = SdkError(0, message ?: toString())

enum class InputType {
    NUMERIC,
    ALPHANUMERIC,
}
