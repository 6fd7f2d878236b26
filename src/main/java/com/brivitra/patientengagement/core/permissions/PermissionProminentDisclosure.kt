/*
 * Maps each permission category to its Android permission strings and to a localized disclosure
 * text that is formatted with the app display name from the Application component API. Some
 * categories pick different permissions by SDK level. fromPermissionString finds the category that
 * contains a given permission. getProminentDisclosure returns that category's text until
 * markProminentDisclosureAccepted stores a per-category flag in shared preferences; after that it
 * returns null. Callers should mark a category only once the user has accepted, because the flag
 * suppresses the text from then on.
 */
package com.brivitra.patientengagement.core.permissions

import android.Manifest
import android.content.Context
import android.os.Build
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI

/**
 * Helper class that contain prominent disclosures for various permissions. It provides methods for retrieving the appropriate
 * prominent disclosure and for checking [SharedPreferences] for whether a particular permission group or component has displayed their
 * prominent disclosure.
 */
internal enum class PermissionProminentDisclosure {
    LOCATION {
        override fun getProminentDisclosureString(context: Context): String {
            // The display name comes through a nullable component lookup, so the formatted text
            // relies on that API being registered; every other constant builds its text the same
            // way.
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_location,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
    },
    CAMERA {
        override fun getProminentDisclosureString(context: Context): String {
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_camera,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = arrayOf(
                Manifest.permission.CAMERA)
    },
    MICROPHONE {
        override fun getProminentDisclosureString(context: Context): String {
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_microphone,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = arrayOf(
                Manifest.permission.RECORD_AUDIO)
    },
    STORAGE {
        override fun getProminentDisclosureString(context: Context): String {
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_storage,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    },
    PHONE {
        override fun getProminentDisclosureString(context: Context): String {
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_call_phone,
                ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = arrayOf(
                Manifest.permission.CALL_PHONE)
    },
    BLUETOOTH {
        override fun getProminentDisclosureString(context: Context): String {
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_bluetooth,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arrayOf(Manifest.permission.BLUETOOTH)
            }
    },
    NOTIFICATION  {
        override fun getProminentDisclosureString(context: Context): String{
            return context.resources.getString(R.string.wp_permissions_prominent_disclosures_notifications,
                    ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.getAppDisplayName(context))
        }
        override val permissions: Array<out String>
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                arrayOf()
            }
    };

    companion object {
        private const val PD_PREFS_KEY = ""
        /**
         * Prefixed to the constant name to form the seen flag's key, for example "Group_CAMERA".
         */
        private const val PD_PREFS_GROUP_KEY = "Group_"

        /**
         * Look up the prominent disclosure group that contains a given permission string.
         */
        internal fun fromPermissionString(permissionString: String): PermissionProminentDisclosure? {
            // Scans the constants in declaration order and returns the first whose array contains
            // the string, or null if none does. Because permissions is a getter, the arrays are
            // rebuilt on each check and reflect the current SDK level.
            return values().firstOrNull { it.permissions.contains(permissionString) }
        }
    }

    /**
     * @return the appropriate prominent disclosure for the permission group
     */
    fun getProminentDisclosure(context: Context): String? {
        val prefs = context.getSharedPreferences(PD_PREFS_KEY, Context.MODE_PRIVATE)
        // The flag defaults to false, so a category that was never marked still returns its text.
        if (prefs.getBoolean(PD_PREFS_GROUP_KEY + name, false)) {
            // prominent disclosure has already been seen, don't return it
            return null
        }

        return getProminentDisclosureString(context)
    }

    /**
     * Implemented by each constant. getProminentDisclosure delegates here once the seen flag is
     * unset.
     */
    abstract fun getProminentDisclosureString(context: Context): String?
    abstract val permissions: Array<out String>

    /**
     * Mark the prominent disclosure for this permission group accepted in shared preferences.
     */
    fun markProminentDisclosureAccepted(context: Context) {
        val prefs = context.getSharedPreferences(PD_PREFS_KEY, Context.MODE_PRIVATE)

        with(prefs.edit()) {
            // Writes the same key that getProminentDisclosure reads, so this category's disclosure
            // is suppressed from then on.
            putBoolean(PD_PREFS_GROUP_KEY + name, true)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in the same process already sees the flag.
            apply()
        }
    }
}
