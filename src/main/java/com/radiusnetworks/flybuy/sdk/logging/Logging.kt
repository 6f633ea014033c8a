/*
 * Sends SDK log calls to android.util.Log at debug, verbose or error priority, all through one
 * private writer.
 */
package com.radiusnetworks.flybuy.sdk.logging

import android.util.Log

/**
 * SDK log lines go to android.util.Log under the caller's class name; the flag marks lines of
 * the SDK's own internals.
 */
private fun write(priority: Int, source: Any?, internal: Boolean, message: String, e: Throwable? = null) {
    // A null source, or an anonymous class whose simpleName is empty, falls back to the tag
    // "FlyBuy".
    val tag = source?.javaClass?.simpleName?.takeIf { it.isNotEmpty() } ?: "FlyBuy"
    // Internal lines get a prefix, for example "[sdk] Beacon monitoring started".
    val text = if (internal) "[sdk] $message" else message
    // When a throwable is given, its stack trace follows the message on new lines.
    Log.println(priority, tag, if (e == null) text else "$text\n${Log.getStackTraceString(e)}")
}

fun logd(internal: Boolean, message: String) = write(Log.DEBUG, null, internal, message)
fun logd(internal: Boolean, e: Throwable, message: String) = write(Log.DEBUG, null, internal, message, e)
/**
 * Any.logd below compiles to the same JVM parameters, so this overload needs its own JVM name.
 */
@JvmName("logdFrom")
fun logd(source: Any, internal: Boolean, message: String) = write(Log.DEBUG, source, internal, message)
fun logd(source: Any, internal: Boolean, e: Throwable, message: String) = write(Log.DEBUG, source, internal, message, e)
fun Any.logd(internal: Boolean, message: String) = write(Log.DEBUG, this, internal, message)

fun logv(internal: Boolean, message: String) = write(Log.VERBOSE, null, internal, message)
@JvmName("logvFrom")
fun logv(source: Any, internal: Boolean, message: String) = write(Log.VERBOSE, source, internal, message)

fun loge(internal: Boolean, message: String) = write(Log.ERROR, null, internal, message)
fun Any.loge(internal: Boolean, message: String) = write(Log.ERROR, this, internal, message)
/**
 * The message is the throwable's message, or its toString when the message is null.
 */
fun Any.loge(internal: Boolean, e: Throwable) = write(Log.ERROR, this, internal, e.message ?: e.toString(), e)
