/*
 * Reads bytes as unsigned values and packs the first four array bytes little-endian into an Int.
 */
package com.radiusnetworks.flybuy.sdk.notify.util

fun Byte.toPositiveInt(): Int = toInt() and 0xFF

fun ByteArray.toInt(): Int {
    var value = 0
    forEachIndexed { i, byte ->
        if (i < 4) {
            value += byte.toPositiveInt() shl (i * 8)
        }
    }
    return value
}
