/*
 * Declares an empty interface with no methods of its own.
 */
package com.radiusnetworks.flybuy.sdk.notify.room.dao;

public interface DaoMarker {
}
