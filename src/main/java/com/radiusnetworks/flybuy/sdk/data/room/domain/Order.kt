/*
 * An order of the pickup SDK, as read from the API and stored in the orders table. There, site,
 * customerInfo and pickupWindow are flattened into prefixed columns.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain

import com.radiusnetworks.flybuy.sdk.data.common.InputType
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import java.time.Instant

/**
 * id is the primary key of the orders table. Nullable fields map to nullable columns, and the
 * Instants are stored as ISO-8601 text.
 */
data class Order(
    val id: Int,
    val type: String?,
    val createdAt: Instant,
    val arrivedAt: Instant?,
    val updatedAt: Instant,
    val redeemedAt: Instant?,
    val customerState: String,
    val state: String,
    val etaAt: Instant?,
    val displayName: String?,
    val displayDetail: String?,
    val partnerIdentifier: String?,
    val partnerIdentifierForCustomer: String?,
    val partnerIdentifierForCrew: String?,
    val redemptionCode: String?,
    val customerId: String?,
    val pickupWindow: PickupWindow?,
    val pickupType: String?,
    val site: Site,
    val customerInfo: CustomerInfo,
    val customerRatingValue: Int?,
    val customerRatingComments: String?,
    val pushToken: String?,
    val alwaysShowVehicleInfoFields: Boolean,
    val customerNameEditingEnabled: Boolean,
    val pickupTypeSelectionEnabled: Boolean,
    val requireVehicleInfoIfVisible: Boolean,
    val curbsideLocalizedString: String?,
    val pickupLocalizedString: String?,
    val locationTrackingEnabled: Boolean,
    val projectAccentColor: String?,
    val projectAccentTextColor: String?,
    val spotIdentifier: String?,
    val spotIdentifierEntryEnabled: Boolean,
    val spotIdentifierInputType: InputType,
    val wrongSiteDetectionEnabled: Boolean,
    val distanceFilteringDisabled: Boolean,
    val wrongSiteSearchRadius: Double,
    val wrongSiteId: Int?,
    val handoffVehicleLocation: String?,
    val estimatedReadyAt: Instant?,
    val orderFiredAt: Instant?,
)

/**
 * Both ends are required. A null pickupWindow leaves pickup_window_start and pickup_window_end
 * both null.
 */
data class PickupWindow(val start: Instant, val end: Instant)
