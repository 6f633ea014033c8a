/*
 * Inserts one trigger event inside a transaction and returns the row id that the insertion adapter
 * reports.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

import com.radiusnetworks.flybuy.sdk.notify.room.domain.TriggerEvent;

import java.util.concurrent.Callable;

public final class InsertTriggerEventCallable implements Callable<Long> {
  public final TriggerEventDaoImpl dao;

  public final TriggerEvent event;

  public InsertTriggerEventCallable(TriggerEventDaoImpl dao, TriggerEvent event) {
    this.dao = dao;
    this.event = event;
  }

  @Override
  public final Long call() {
    dao.database.beginTransaction();
    try {
      // The insert uses OR IGNORE, so when a conflicting row already exists nothing is written and
      // the reported id is -1.
      Long _result = dao.insertionAdapter.insertAndReturnId(event);
      dao.database.setTransactionSuccessful();
      return _result;
    } finally {
      dao.database.endTransaction();
    }
  }
}
