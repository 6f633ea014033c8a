package com.radiusnetworks.flybuy.sdk

import android.net.Uri

/**
 * A link handed to the SDK, such as a notification's deep link.
 */
class FlyBuyLink(val url: Uri)

object FlyBuyLinks {
    fun parse(link: String): FlyBuyLink = FlyBuyLink(Uri.parse(link.trim()))
}
