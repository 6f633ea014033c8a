/*
 * Runs four SQL strings on one database, strictly in argument order, each through its own execSQL
 * call.
 */
package com.radiusnetworks.flybuy.sdk.data.room.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SqlStatementRunner {
  public static void executeStatements(SupportSQLiteDatabase database,
                                       String firstSql,
                                       String secondSql,
                                       String thirdSql,
                                       String fourthSql) {
    // No transaction is opened here, so if a later statement throws, the remaining ones are
    // skipped and the earlier ones are not undone by this method.
    database.execSQL(firstSql);
    database.execSQL(secondSql);
    database.execSQL(thirdSql);
    database.execSQL(fourthSql);
  }
}
