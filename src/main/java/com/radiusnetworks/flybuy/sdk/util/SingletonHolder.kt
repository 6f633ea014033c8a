package com.radiusnetworks.flybuy.sdk.util

/**
 * Creates one instance on first use, from the argument of that first call.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }

    /** For holders whose argument is Unit. */
    @Suppress("UNCHECKED_CAST")
    fun getInstance(): T = getInstance(Unit as A)
}
