package com.radiusnetworks.flybuy.sdk.data.room.database

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The open helper of a hand-written Room database: [createAll] writes the schema of [tables] on
 * first open, and [onOpen] hands each opened database to Room's invalidation tracker.
 */
internal fun schemaOpenHelper(
    config: DatabaseConfiguration,
    version: Int,
    tables: Array<String>,
    createAll: (SupportSQLiteDatabase) -> Unit,
    onOpen: (SupportSQLiteDatabase) -> Unit,
): SupportSQLiteOpenHelper {
    val delegate = object : RoomOpenHelper.Delegate(version) {
        override fun createAllTables(db: SupportSQLiteDatabase) = createAll(db)
        override fun dropAllTables(db: SupportSQLiteDatabase) =
            tables.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
        override fun onCreate(db: SupportSQLiteDatabase) {}
        override fun onOpen(db: SupportSQLiteDatabase) = onOpen(db)
    }
    val hash = "${config.name}-$version"
    val callback = RoomOpenHelper(config, delegate, hash, hash)
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
    )
}
