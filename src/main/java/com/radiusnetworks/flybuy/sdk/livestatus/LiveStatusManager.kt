package com.radiusnetworks.flybuy.sdk.livestatus

import android.content.Context
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.logging.logd
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager
import com.radiusnetworks.flybuy.sdk.util.SingletonHolder

/**
 * LiveStatusManager is a manager class responsible for configuring and styling the display of a background
 * notification that presents order status details to users.
 *
 * Use [LiveStatusManager.getInstance].[configure] to configure the visual display the background
 * notification.
 */
class LiveStatusManager private constructor(unit: Unit) {
    /**
     * Both fields are lateinit and are read by LiveStatusNotificationUpdater on each update, so
     * reading them before configure() has run throws.
     */
    internal lateinit var applicationContext: Context
    internal lateinit var options: LiveStatusOptions

    /**
     * Configure the LiveStatusManager to provide a custom notification presenting the order status.
     *
     * @param context a [Context] instance.
     * @param options a [LiveStatusOptions] instance.
     */
    fun configure(
        context: Context,
        options: LiveStatusOptions = LiveStatusOptions.Builder().build()
    ) {
        try {
            // Keep the application Context rather than the caller's Context.
            applicationContext = context.applicationContext
            this.options = options
            // The updater is registered only after both fields are assigned, because it reads them
            // whenever it is invoked.
            PickupManager.getInstance()
                .configureLiveStatusNotificationUpdater(
                    LiveStatusNotificationUpdater(
                        applicationContext,
                        this
                    )
                )
        } catch (e: Exception) {
            // The failure is logged and reported to the crash manager, then rethrown so the caller
            // still sees it.
            logd(true, e, "catchAndThrow caught exception")
            FlyBuyCore.crashManager.log("catchAndThrow caught exception")
            FlyBuyCore.crashManager.reportCrash(e)
            throw e
        }
    }

    companion object :
        SingletonHolder<LiveStatusManager, Unit>(::LiveStatusManager)
}
