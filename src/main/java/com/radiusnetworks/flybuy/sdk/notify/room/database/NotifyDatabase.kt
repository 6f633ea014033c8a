/*
 * Declares the Room database for notify data and builds it once per process: getInstance(context)
 * runs the companion's creator only on the first call, and Room then instantiates
 * NotifyDatabase_Impl, the class Room looks up by the database class's name plus _Impl. Callers
 * reach the tables only through the five DAO accessors, and the implementation hands each DAO the
 * database itself. createAllTables and tables name the same five tables, so adding a table means
 * changing both.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.database

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import com.radiusnetworks.flybuy.sdk.data.room.database.SchemaDatabase
import com.radiusnetworks.flybuy.sdk.notify.room.dao.CampaignDao
import com.radiusnetworks.flybuy.sdk.notify.room.dao.CampaignDaoImpl
import com.radiusnetworks.flybuy.sdk.notify.room.dao.EventDaoImpl
import com.radiusnetworks.flybuy.sdk.notify.room.dao.NotificationDao
import com.radiusnetworks.flybuy.sdk.notify.room.dao.SiteDao
import com.radiusnetworks.flybuy.sdk.notify.room.dao.TriggerEventDao
import com.radiusnetworks.flybuy.sdk.notify.room.dao.TriggerEventDaoImpl
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder

/**
 * The notify store: campaigns, their sites and notifications, show times and pending events.
 * The notify code reads it through runBlocking on the caller's thread, the geofence receiver's
 * main thread included, so main-thread queries are allowed.
 */
abstract class NotifyDatabase : SchemaDatabase(1) {
    /**
     * A getter, so each read builds a new array; it has the same names in the same order as
     * createAllTables.
     */
    override val tables get() = arrayOf("notifications", "sites", "campaigns", "trigger_events", "events")

    abstract fun notificationDao(): NotificationDao
    abstract fun campaignDao(): CampaignDao
    abstract fun siteDao(): SiteDao
    abstract fun triggerEventDao(): TriggerEventDao
    abstract fun eventDao(): EventDaoImpl

    /**
     * Only the first call's context is used, and taking its applicationContext keeps an Activity
     * passed here from being held by the process-wide database.
     */
    companion object : SingletonHolder<NotifyDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, NotifyDatabase::class.java, "flybuy_notify.db")
            .allowMainThreadQueries()
            .build()
    })
}

/** Written by hand in the form Room's processor gives, which this build does not run. */
class NotifyDatabase_Impl : NotifyDatabase() {
    /**
     * Each DAO is made on first request and the same one is returned after that; lazy synchronizes
     * by default, so two threads still get one instance.
     */
    private val notificationDao by lazy { NotificationDao(this) }
    private val campaignDao by lazy { CampaignDaoImpl(this) }
    private val siteDao by lazy { SiteDao(this) }
    private val triggerEventDao by lazy { TriggerEventDaoImpl(this) }
    private val eventDao by lazy { EventDaoImpl(this) }

    override fun notificationDao() = notificationDao
    override fun campaignDao(): CampaignDao = campaignDao
    override fun siteDao() = siteDao
    override fun triggerEventDao(): TriggerEventDao = triggerEventDao
    override fun eventDao() = eventDao

    /**
     * IF NOT EXISTS lets this run against a file that already has the tables without losing rows;
     * nullable columns match the nullable fields of Campaign and Site, and Instant and String
     * values are stored as TEXT.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`orderedIndex` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `siteId` INTEGER, `content` TEXT NOT NULL, PRIMARY KEY(`orderedIndex`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `sites` (`id` INTEGER NOT NULL, `distanceMeters` REAL NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `beaconMinor` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `campaigns` (`id` INTEGER NOT NULL, `regionType` TEXT NOT NULL, `repeatability` TEXT NOT NULL, `isDeferred` INTEGER NOT NULL, `deferOnPickup` INTEGER NOT NULL, `radius` REAL, `beaconRegion` TEXT, `geofenceRegion` TEXT, `delaySeconds` INTEGER, `startsAt` TEXT, `endsAt` TEXT, PRIMARY KEY(`id`))")
        // One row per campaign, keyed by campaignId, holding only the last show time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trigger_events` (`campaignId` INTEGER NOT NULL, `lastTriggeredAt` TEXT NOT NULL, PRIMARY KEY(`campaignId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`guid` TEXT NOT NULL, `eventType` TEXT NOT NULL, `campaignId` INTEGER NOT NULL, `siteId` TEXT, `beaconMajor` INTEGER, `beaconMinor` INTEGER, `createdAt` TEXT NOT NULL, PRIMARY KEY(`guid`))")
    }
}
