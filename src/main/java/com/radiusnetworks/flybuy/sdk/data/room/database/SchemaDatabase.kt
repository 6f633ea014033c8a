package com.radiusnetworks.flybuy.sdk.data.room.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * A Room database whose implementation is written by hand in the form Room's processor gives
 * (this build does not run it): the _Impl class writes the schema of [tables] in [createAllTables].
 * RoomDatabase's constructor already reads [tables], so subclasses give it as a getter.
 */
abstract class SchemaDatabase(private val version: Int) : RoomDatabase() {
    protected abstract val tables: Array<String>

    protected abstract fun createAllTables(db: SupportSQLiteDatabase)

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(version) {
            override fun createAllTables(db: SupportSQLiteDatabase) = this@SchemaDatabase.createAllTables(db)
            override fun dropAllTables(db: SupportSQLiteDatabase) =
                tables.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        val hash = "${config.name}-$version"
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(RoomOpenHelper(config, delegate, hash, hash))
                .build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *tables)

    override fun clearAllTables() = tables.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
}
