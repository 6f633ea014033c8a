/*
 * Wraps NotifyEventData under a top-level data key for JSON serialization.
 */
package com.radiusnetworks.flybuy.api.model

data class NotifyEventRequest(
    val data: NotifyEventData,
)
