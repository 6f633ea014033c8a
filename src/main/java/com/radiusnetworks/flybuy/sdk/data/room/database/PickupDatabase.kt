/*
 * Defines the pickup database on Room. The database is a single instance built from the
 * application context, with a DAO for beacon regions and the SQL that creates the orders and
 * beacon_regions tables on first open. SchemaDatabase drives the open and calls createAllTables.
 * It drops, clears and tracks exactly the names listed in tables, so those names must match the
 * CREATE statements. Room's databaseBuilder finds the implementation by appending _Impl to the
 * class name, which is why the second class carries that exact name.
 */
package com.radiusnetworks.flybuy.sdk.data.room.database

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import com.radiusnetworks.flybuy.sdk.data.room.dao.BeaconRegionDao
import com.radiusnetworks.flybuy.sdk.data.room.dao.BeaconRegionDao_Impl
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder

/** The pickup SDK's store of orders and their beacon regions. */
abstract class PickupDatabase : SchemaDatabase(1) {
    /**
     * A new table needs its name here as well as a CREATE statement below. Without the name, the
     * table is never dropped, cleared or tracked for LiveData.
     */
    override val tables get() = arrayOf("orders", "beacon_regions")

    abstract fun beaconRegionDao(): BeaconRegionDao

    /**
     * Building from applicationContext keeps the database from holding on to an Activity passed in
     * as the context.
     */
    companion object : SingletonHolder<PickupDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, PickupDatabase::class.java, "flybuy_pickup.db").build()
    })
}

/** Written by hand in the form Room's processor gives, which this build does not run. */
class PickupDatabase_Impl : PickupDatabase() {
    /**
     * lazy builds the DAO on first use and then returns that same instance, which is bound to this
     * database.
     */
    private val dao by lazy { BeaconRegionDao_Impl(this) }

    override fun beaconRegionDao(): BeaconRegionDao = dao

    /**
     * Runs when Room first creates the file at version 1, and IF NOT EXISTS makes a repeat run
     * harmless. Column names follow the Order fields, with embedded objects flattened under
     * prefixes: site_, site_geofence_, customer_ and pickup_window_. Instants and UUIDs are TEXT,
     * and booleans are INTEGER. The unique index rejects a second row with the same uuid, major,
     * minor and order_id. SQLite counts NULLs as distinct, though, so rows with a null major or
     * minor can repeat.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) =
        SqlStatementRunner.executeStatements(
            db,
            "CREATE TABLE IF NOT EXISTS `orders` (`id` INTEGER NOT NULL, `type` TEXT, `createdAt` TEXT NOT NULL, " +
                "`arrivedAt` TEXT, `updatedAt` TEXT NOT NULL, `redeemedAt` TEXT, `customerState` TEXT NOT NULL, " +
                "`state` TEXT NOT NULL, `etaAt` TEXT, `displayName` TEXT, `displayDetail` TEXT, `partnerIdentifier` TEXT, " +
                "`partnerIdentifierForCustomer` TEXT, `partnerIdentifierForCrew` TEXT, `redemptionCode` TEXT, " +
                "`customerId` TEXT, `pickupType` TEXT, `customerRatingValue` INTEGER, `customerRatingComments` TEXT, " +
                "`pushToken` TEXT, `alwaysShowVehicleInfoFields` INTEGER NOT NULL, `customerNameEditingEnabled` INTEGER NOT NULL, " +
                "`pickupTypeSelectionEnabled` INTEGER NOT NULL, `requireVehicleInfoIfVisible` INTEGER NOT NULL, " +
                "`curbsideLocalizedString` TEXT, `pickupLocalizedString` TEXT, `locationTrackingEnabled` INTEGER NOT NULL, " +
                "`projectAccentColor` TEXT, `projectAccentTextColor` TEXT, `spotIdentifier` TEXT, " +
                "`spotIdentifierEntryEnabled` INTEGER NOT NULL, `spotIdentifierInputType` TEXT NOT NULL, " +
                "`wrongSiteDetectionEnabled` INTEGER NOT NULL, `distanceFilteringDisabled` INTEGER NOT NULL, " +
                "`wrongSiteSearchRadius` REAL NOT NULL, `wrongSiteId` INTEGER, `handoffVehicleLocation` TEXT, " +
                "`estimatedReadyAt` TEXT, `orderFiredAt` TEXT, `pickup_window_start` TEXT, `pickup_window_end` TEXT, " +
                "`site_id` INTEGER NOT NULL, `site_name` TEXT, `site_phone` TEXT, `site_streetAddress` TEXT, " +
                "`site_fullAddress` TEXT, `site_locality` TEXT, `site_region` TEXT, `site_country` TEXT, " +
                "`site_postalCode` TEXT, `site_latitude` TEXT, `site_longitude` TEXT, `site_coverPhotoUrl` TEXT, " +
                "`site_iconUrl` TEXT, `site_instructions` TEXT, `site_description` TEXT, `site_partnerIdentifier` TEXT, " +
                "`site_wrongSiteArrivalRadius` REAL NOT NULL, `site_operationalStatus` TEXT NOT NULL, " +
                "`site_prearrivalSeconds` INTEGER NOT NULL, `site_pickupConfig` TEXT NOT NULL, " +
                "`site_geofence_latitude` REAL, `site_geofence_longitude` REAL, `site_geofence_radius` REAL, " +
                "`customer_name` TEXT NOT NULL, `customer_phone` TEXT, `customer_carType` TEXT NOT NULL, " +
                "`customer_carColor` TEXT NOT NULL, `customer_licensePlate` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `beacon_regions` (`uuid` TEXT NOT NULL, `major` INTEGER, `minor` INTEGER, " +
                "`order_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_beacon_regions_order_id` ON `beacon_regions` (`order_id`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_beacon_regions_uuid_major_minor_order_id` " +
                "ON `beacon_regions` (`uuid`, `major`, `minor`, `order_id`)",
        )
}
