/*
 * Reports whether device location is turned on by getting the LocationManager system service and
 * letting LocationManagerCompat read its enabled state.
 */
package com.brivitra.patientengagement.core.utilities

import android.content.Context
import android.location.LocationManager

import androidx.core.location.LocationManagerCompat

object LocationUtil {

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
