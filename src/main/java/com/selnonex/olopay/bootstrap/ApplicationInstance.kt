package com.selnonex.olopay.bootstrap

import android.app.Application

@Volatile
private var appInstance: Application? = null

internal fun getAppInstance(): Application? = appInstance

/**
 * Caches the Application and runs, in order, the listeners queued before it was known.
 */
internal fun setAppInstance(application: Application) {
    appInstance = application
    while (true) {
        val listener = ApplicationProvider.applicationListeners.poll() ?: break
        listener(application)
    }
}
