/*
 * Stores one publishable key per OloPayEnvironment in private shared preferences, under a name
 * built from the constant's name, such as PUBLISHABLE_KEY_Test; apply() writes asynchronously, and
 * the getter returns null when nothing is stored.
 */
package com.selnonex.olopay.internal.data

import android.content.Context
import com.selnonex.olopay.data.OloPayEnvironment

/**
 * Keeps the publishable key of each environment in the app's shared preferences.
 */
internal class Storage(context: Context) {
    private val prefs = context.getSharedPreferences("OLO_PAY_PREFS", Context.MODE_PRIVATE)

    fun getPublishableKey(environment: OloPayEnvironment): String? =
        prefs.getString(keyName(environment), null)

    fun setPublishableKey(environment: OloPayEnvironment, key: String) {
        prefs.edit().putString(keyName(environment), key).apply()
    }

    private fun keyName(environment: OloPayEnvironment) = "PUBLISHABLE_KEY_${environment.name}"
}
