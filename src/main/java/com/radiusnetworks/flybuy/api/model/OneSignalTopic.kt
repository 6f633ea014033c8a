/*
 * Gson model for a tag_key and tag_value pair, both typed as non-null strings.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class OneSignalTopic(
    @SerializedName("tag_key")
    val tagKey: String,
    @SerializedName("tag_value")
    val tagValue: String
)
