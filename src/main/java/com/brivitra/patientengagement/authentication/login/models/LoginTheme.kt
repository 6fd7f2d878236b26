/*
 * Holds a login-flow theme as a map from each branded color to an int. The map is filled either by
 * copying another theme or from a phonebook entry laid over the application's default theme.
 * getBrandedColor reads the map first, then asks the default theme from ComponentAPIProvider, and
 * finally returns white, so an empty or partial map still resolves every color. The map is the
 * serialized state, under the Gson name "ThemeColors".
 */
package com.brivitra.patientengagement.authentication.login.models

import android.content.Context
import android.graphics.Color
import androidx.annotation.Keep
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.utilities.color.ColorUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An [IPETheme] that applies dynamic branding to the Login flow.
 */
class LoginTheme: IPETheme, Serializable {
    @SerializedName("ThemeColors")
    private lateinit var colorMap: HashMap<IPETheme.BrandedColor, Int>

    /**
     * Copies every BrandedColor value from the given theme. A null theme yields an empty map,
     * which leaves all lookups to the fallback in getBrandedColor.
     */
    private fun createColorMap(context: Context, loginTheme: IPETheme?): HashMap<IPETheme.BrandedColor, Int> {
        val colorMap = HashMap<IPETheme.BrandedColor, Int>()
        if (loginTheme == null) {
            return colorMap
        }
        for (color in IPETheme.BrandedColor.values()) {
            colorMap[color] = loginTheme.getBrandedColor(context, color)
        }
        return colorMap
    }

    /**
     * No-argument constructor used for deserialization.
     */
    @Keep
    constructor() {
        // An empty map makes every lookup fall through to the default theme.
        colorMap = HashMap()
    }

    /**
     * Returns null when no application component is registered, which leaves createColorMap empty
     * and makes getBrandedColor return white.
     */
    private fun getDefaultTheme(): IPETheme? {
        val applicationComponent = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
        return applicationComponent?.theme
    }

    /**
     * Constructs a dynamic [LoginTheme] using a [Context] and a phonebook entry.
     * @param context A [Context].
     * @param phonebookEntry A phonebook entry defining the branding of this [LoginTheme].
     */
    constructor(context: Context, phonebookEntry: IAuthenticationComponentAPI.IPhonebookEntry) {
        // The default theme is copied first, so colors not overridden below keep its values.
        colorMap = createColorMap(context, getDefaultTheme())
        val labelResId = phonebookEntry.getLabelResId(context)
        colorMap[IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR] = getFadedColor(labelResId)
        // TINT_COLOR is overridden only when the contrast color for the label value is white.
        // Otherwise the default theme's tint stays.
        if (ColorUtil.getContrastColor(context, labelResId) == Color.WHITE) {
            colorMap[IPETheme.BrandedColor.TINT_COLOR] = labelResId
        }
        colorMap[IPETheme.BrandedColor.BAR_TINT_COLOR] = phonebookEntry.getColorResId(context)
        colorMap[IPETheme.BrandedColor.BAR_BUTTON_COLOR] = phonebookEntry.getTextResId(context)
        colorMap[IPETheme.BrandedColor.BAR_TEXT_COLOR] = phonebookEntry.getIconResId(context)
        colorMap[IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR] = phonebookEntry.getBadgeResId(context)
        colorMap[IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR] = phonebookEntry.getStringResId(context)
        colorMap[IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR] = phonebookEntry.getTintResId(context)
    }

    constructor(context: Context, loginTheme: IPETheme?) {
        colorMap = createColorMap(context, loginTheme ?: getDefaultTheme())
    }

    /**
     * @return A faded version of the given color.
     * @param color The color to fade.
     */
    private fun getFadedColor(color: Int) = Color.argb(68, Color.red(color), Color.green(color), Color.blue(color))

    override val backgroundImageUrl: String? 
        get() { return null }

    override fun getBrandedColor(context: Context, brandedColor: IPETheme.BrandedColor): Int {
        // With an empty map and no registered application component, every color comes back as
        // Color.WHITE.
        return colorMap[brandedColor] ?: getDefaultTheme()?.getBrandedColor(context, brandedColor) ?: Color.WHITE
    }

    override fun shouldTurnOffToDoTheme(context: Context): Boolean { return false }
}
