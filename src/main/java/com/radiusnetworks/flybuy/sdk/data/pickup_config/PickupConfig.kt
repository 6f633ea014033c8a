/*
 * A site's pickup settings, stored as JSON; an absent state list stays empty.
 */
package com.radiusnetworks.flybuy.sdk.data.pickup_config

data class PickupConfig(
    val orderProgressStates: List<OrderProgressState> = emptyList(),
)

data class OrderProgressState(
    val state: String,
    val stateLocalizedString: String?,
)
