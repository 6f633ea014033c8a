/*
 * Customer and vehicle details kept with an order; only phone may be null.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

data class CustomerInfo(
    val name: String,
    val phone: String?,
    val carType: String,
    val carColor: String,
    val licensePlate: String,
)
