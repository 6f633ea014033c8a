/*
 * Wraps OrderEventRequestData under a top-level data key when serialized.
 */
package com.radiusnetworks.flybuy.api.model

data class OrderEventRequest(
    val data: OrderEventRequestData
)
