/*
 * Declares an empty interface with no methods.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

public interface EventDao {
}
