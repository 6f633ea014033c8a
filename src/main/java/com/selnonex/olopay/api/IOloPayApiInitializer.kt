/*
 * Declares suspending and callback-based setup, both defaulting to Production, and keeps the
 * chosen environment in a companion that only module-internal code can set.
 */
package com.selnonex.olopay.api

import android.content.Context
import com.selnonex.olopay.R
import com.selnonex.olopay.data.OloPayEnvironment
import com.selnonex.olopay.data.SdkWrapperInfo

interface IOloPayApiInitializer {
    suspend fun setup(context: Context, environment: OloPayEnvironment = OloPayEnvironment.Production)
    fun setup(context: Context, environment: OloPayEnvironment = OloPayEnvironment.Production, callback: InitCompleteCallback)

    companion object {
        var environment = OloPayEnvironment.Production
            internal set
        // Any environment other than Production resolves to the dev key URL resource, read on each
        // access.
        internal val publishableKeyResource get() = if (environment == OloPayEnvironment.Production) R.string.prod_publishable_key_url else R.string.dev_publishable_key_url
        var sdkWrapperInfo: SdkWrapperInfo? = null
    }
}
