/*
 * Renders a Liquid template with liqp, using custom variables stored as a JSON object in shared
 * preferences. Rendering with a missing or invalid template falls back to returning the template
 * unchanged.
 */
package com.radiusnetworks.flybuy.sdk.notify.data.template

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.notify.util.StringMapTypeToken
import liqp.TemplateParser

object TemplateRenderer {
    val parser = TemplateParser.Builder().build()

    fun renderTemplate(context: Context, template: String): String {
        try {
            // The !! throws on a null render result, and the catch below turns that into the
            // unrendered fallback.
            return parser.parse(template).render(loadTemplateVariables(context))!!
        } catch (ex: Exception) {
            // Fall back to the unrendered template
        }
        return template
    }

    fun loadTemplateVariables(context: Context): Map<String, Any> {
        val prefs: SharedPreferences = context.getSharedPreferences("FLYBUY_NOTIFY_PREFS", Context.MODE_PRIVATE)
        val jsonString: String = prefs.getString("FLYBUY_NOTIFY_CUSTOM_TEMPLATE_CONTENT","") ?: ""
        val gson = Gson()
        // Missing or invalid JSON yields no custom template variables
        val map: Map<String, String> = try {
            gson.fromJson<Any?>(jsonString, StringMapTypeToken().type) as Map<String, String>
        } catch (ex: Exception) {
            mapOf()
        }
        // Variables are nested under "app", so a stored {"name":"X"} is referenced in templates as
        // {{ app.name }}.
        return mapOf("app" to map)
    }
}
