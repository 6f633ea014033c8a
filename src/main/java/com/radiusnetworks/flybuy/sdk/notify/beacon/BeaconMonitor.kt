/*
 * Runs at most one Bluetooth LE scan at a time, filtered to the manufacturer ids in
 * BeaconConstants, and reads each advertisement into a Beacon. Then, only when the beacon's minor
 * matches a known site, each pending beacon notification whose campaign names that UUID goes to
 * showCampaignNotificationIfNotDeferred. startMonitoring and stopMonitoring share scanCallback as
 * the running flag, without any locking.
 */
package com.radiusnetworks.flybuy.sdk.notify.beacon

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.notify.NotifyManager
import com.radiusnetworks.flybuy.sdk.notify.util.toInt
import com.radiusnetworks.flybuy.sdk.notify.util.toPositiveInt
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Scans for iBeacon and AltBeacon advertisements of the known manufacturers and posts the pending
 * beacon campaign notification whose campaign names the beacon's proximity UUID.
 */
object BeaconMonitor {
    /**
     * scanCallback is non-null while a scan started here is running. stopScan needs this same
     * object to stop that scan.
     */
    private var scanCallback: ScanCallback? = null

    /** A beacon's identifiers. */
    data class Beacon(val uuid: UUID, val major: Int, val minor: Int)

    @SuppressLint("MissingPermission")
    fun startMonitoring(context: Context) {
        /**
         * A second start while a scan runs is ignored, so no duplicate scan is made.
         */
        if (scanCallback != null) return
        /**
         * From Android 12 (S), scanning needs the BLUETOOTH_SCAN runtime permission. Without it,
         * the call returns quietly and records nothing, so it can be retried later.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
        ) return
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return
        /**
         * With Bluetooth off there is no scanner, so nothing is started or recorded.
         */
        val scanner = (if (adapter.isEnabled) adapter.bluetoothLeScanner else null) ?: return
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                result.scanRecord?.bytes?.let { parse(it) }?.let { onBeacon(it) }
            }
        }
        /**
         * An empty data array matches any payload from that manufacturer id.
         */
        val filters = BeaconConstants.manufacturerIds.map { ScanFilter.Builder().setManufacturerData(it, byteArrayOf()).build() }
        scanner.startScan(filters, ScanSettings.Builder().build(), callback)
        /**
         * The callback is recorded only after startScan returns, so a throw from startScan leaves
         * the monitor stopped.
         */
        scanCallback = callback
        logd(this, true, "Beacon monitoring started")
    }

    @SuppressLint("MissingPermission")
    fun stopMonitoring(context: Context) {
        val callback = scanCallback ?: return
        // The flag is cleared first. If Bluetooth has since gone off, the null scanner skips
        // stopScan, but the monitor still counts as stopped.
        scanCallback = null
        context.getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeScanner?.stopScan(callback)
    }

    /**
     * Reads the beacon from a raw advertisement: a manufacturer data structure (type 0xFF) of a
     * known manufacturer, a 2-byte beacon type code, then the 16-byte UUID and big-endian major
     * and minor.
     */
    fun parse(record: ByteArray): Beacon? {
        var i = 0
        while (i < record.size) {
            // Each structure is a length byte followed by that many bytes of type and payload.
            val length = record[i].toPositiveInt()
            // A zero length ends the meaningful part of the record; what follows is padding.
            if (length == 0) break
            // Take length 26 at index i: the structure ends at i + 26, which must lie inside the
            // record. Its data holds 25 bytes: the manufacturer id at 0..1, the type code at 2..3,
            // the UUID at 4..19, the major at 20..21 and the minor at 22..23. Requiring a length
            // of at least 25 guarantees index 23 exists.
            if (i + length < record.size && record[i + 1].toPositiveInt() == 0xFF && length >= 25) {
                val data = record.copyOfRange(i + 2, i + 1 + length)
                if (data.copyOfRange(0, 2).toInt() in BeaconConstants.manufacturerIds) {
                    // ByteBuffer is big-endian by default, so the two longs give the UUID's high
                    // then low 64 bits in the order they were advertised.
                    val id = ByteBuffer.wrap(data, 4, 16)
                    // For example, major bytes 0x01 0x02 give (1 shl 8) or 2, which is 258.
                    return Beacon(
                        UUID(id.long, id.long),
                        (data[20].toPositiveInt() shl 8) or data[21].toPositiveInt(),
                        (data[22].toPositiveInt() shl 8) or data[23].toPositiveInt(),
                    )
                }
            }
            // This skips the length byte and the structure. For example, a leading 02 01 06 moves
            // i from 0 to 3.
            i += length + 1
        }
        return null
    }

    private fun onBeacon(beacon: Beacon) {
        val manager = NotifyManager.getInstance()
        val operation = manager.notifyOperation
        // A beacon whose minor matches no site is dropped. The site itself is not used further.
        operation.getSiteByBeaconMinor(beacon.minor) ?: return
        // The campaign's beaconRegion is compared, ignoring case, with the UUID's lowercase text.
        // An unknown campaign gives null, which never matches.
        operation.pendingBeaconNotifications
            .filter { operation.getCampaign(it.campaignId)?.beaconRegion.equals(beacon.uuid.toString(), ignoreCase = true) }
            .forEach { manager.showCampaignNotificationIfNotDeferred(it, beacon.major, beacon.minor) }
    }
}
