/*
 * Declares the branding a theme supplies: an optional background image URL, an Int color for each
 * BrandedColor slot looked up with a Context, and whether the to-do theme is turned off.
 */
package com.brivitra.patientengagement.core.session

import android.content.Context

/**
 * Branding of an organization or of the login screens.
 */
interface IPETheme {
    val backgroundImageUrl: String?

    fun getBrandedColor(context: Context, brandedColor: BrandedColor): Int

    fun shouldTurnOffToDoTheme(context: Context): Boolean

    enum class BrandedColor {
        BACKGROUND_COLOR,
        HEADER_BACKGROUND_COLOR,
        HEADER_TEXT_COLOR,
        TINT_COLOR,
        BAR_TINT_COLOR,
        BAR_BUTTON_COLOR,
        BAR_TEXT_COLOR,
        STATUS_BAR_TINT_COLOR,
        NEUTRAL_BUTTON_COLOR,
        NEUTRAL_BUTTON_TEXT_COLOR
    }
}
