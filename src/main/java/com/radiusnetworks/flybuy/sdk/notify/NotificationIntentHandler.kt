/*
 * Adapts the manager's notification handling into a function that takes an Intent.
 */
package com.radiusnetworks.flybuy.sdk.notify

import android.content.Intent

class NotificationIntentHandler(private val manager: NotifyManager) : (Intent) -> Any? {
    override fun invoke(intent: Intent): Any? {
        return manager.handleNotification(intent)
    }
}
