package com.selnonex.olopay.api

/**
 * Called once setup has finished, whether or not it succeeded.
 */
fun interface InitCompleteCallback {
    fun onComplete()
}
