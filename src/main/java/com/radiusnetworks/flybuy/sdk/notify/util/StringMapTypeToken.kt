/*
 * Captures the generic type Map<String, String> so Gson can deserialize JSON into a string map.
 */
package com.radiusnetworks.flybuy.sdk.notify.util

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
