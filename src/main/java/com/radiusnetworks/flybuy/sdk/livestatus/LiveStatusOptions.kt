package com.radiusnetworks.flybuy.sdk.livestatus

import androidx.annotation.ColorInt

/**
 * Options for configuring the visual display of a background notification that presents order status
 * details to users.
 *
 * Use [LiveStatusManager.configure] to supply values.
 */
class LiveStatusOptions private constructor(
    /**
     * Color for tinting a background notification.
     * If left unset, this defaults to {@code @color/flybuy_live_status_tint_active}.
     */
    val statusTintColorLight: Int?,
    /**
     * Color for tinting a background notification when a night theme is active.
     * If left unset, {@link #statusTintColorLight} will be used.
     */
    val statusTintColorDark: Int?
) {
    /**
     * Provides a way to build an [LiveStatusOptions] instance and set its properties
     */
    class Builder {
        /**
         * Null means unset: the tint then falls back to the flybuy_live_status_tint_active colour
         * resource when the notification is drawn. Passing null to the setter clears an earlier
         * value.
         */
        private var statusTintColorLight: Int? = null
        /**
         * Used only when the night-mode boolean resource is true. If it is null, the light colour
         * is used instead, and if that is also null, the resource default.
         */
        private var statusTintColorDark: Int? = null
        /**
         * Color for tinting a background notification.
         * If left unset, this defaults to {@code @color/flybuy_live_status_tint_active}.
         *
         * @param lightModeColor The color to use for tinting the notification in non-night themes.
         */
        fun setStatusTintColor(@ColorInt lightModeColor: Int?) = apply { this.statusTintColorLight = lightModeColor }

        /**
         * Color for tinting a background notification when a night theme is active.
         * If left unset, {@link #statusTintColorLight} will be used.
         *
         * @param darkModeColor The color to use for tinting the notification when in a night mode.
         */
        fun setStatusTintColorDarkMode(@ColorInt darkModeColor: Int?) = apply { this.statusTintColorDark = darkModeColor }

        /**
         * Builds an [LiveStatusOptions] instance
         */
        fun build() = LiveStatusOptions(
            this.statusTintColorLight,
            this.statusTintColorDark
        )
    }
}
