/*
 * Beacon region storage. Regions are inserted, deleted and read either as plain lists or as
 * LiveData for observers. Reads can be made per order id, or as orders grouped with their regions.
 */
package com.radiusnetworks.flybuy.sdk.data.room.dao;

import androidx.lifecycle.LiveData;

import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion;
import com.radiusnetworks.flybuy.sdk.data.room.domain.OrderAndBeaconRegions;

import java.util.List;

public interface BeaconRegionDao {
  void insertAll(BeaconRegion... regions);

  void delete(BeaconRegion region);

  void deleteAll();

  LiveData<List<BeaconRegion>> getAll();

  List<BeaconRegion> findBeaconRegionsForOrder(int orderId);

  LiveData<List<BeaconRegion>> getBeaconRegionsForOrder(int orderId);

  LiveData<List<OrderAndBeaconRegions>> getOrderAndBeaconRegions();
}
