package com.brivitra.patientengagement.core.permissions

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.whenStarted
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI
import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.utilities.AlertUtil
import com.brivitra.patientengagement.core.utilities.file.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Util class for checking and requesting permissions.
 */
class PermissionUtil {
    companion object {
        @JvmStatic
        fun areAllGranted(permissionMap: Map<String, Boolean>) = permissionMap.isNotEmpty() && permissionMap.values.all { it }

        /**
         * True when the manifest requests at least one permission of the group. Any exception
         * yields false, including the null requestedPermissions that Android returns when the app
         * declares none.
         */
        fun hasDeclaredPermission(context: Context, permission: PermissionGroup) = try {
            // Get the package info for the app
            val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            pi.requestedPermissions.run{
                permission.permissions.any { contains(it) }
            }
        } catch (ex: Exception){
            false
        }
        /**
         * Request permission that is not added to the built-in supported permission groups.
         *
         * @param context the context that will be responsible when showing alert and processing user's request.
         * @param permission specify the permission group that needs to be requested.
         * @param launcher caller will register the result launcher which will handle the result after requesting permission.
         *
         * Note: the launcher should be registered before [Fragment#onStart]. Please see link for more info: [registerForActivityResult]
         */
        fun requestPermission(context: Context,
                              permission: PermissionGroup,
                              launcher: ActivityResultLauncher<Array<String>>,
        ) {
            showProminentDisclosures(
                context = context,
                permissionStrings = permission.permissions,
                skipProminentDisclosure = false,
                callback = object: IOnProminentDisclosuresCompleted {
                    override fun onProceedWithRequest() {
                        // The whole group is requested, whichever of its permissions still needed
                        // a disclosure.
                        launcher.launch(permission.permissions)
                    }

                    // On skip the launcher is never launched, so the caller's result callback does
                    // not run.
                    override fun onPermissionsDenied() {
                    }
                }
            )
        }

        /**
         * Request permissions after showing any needed prominent disclosures.
         *
         * @param T has to be a [FragmentActivity] and implement the [FileUtil.FileChooserTypeSelectionListener] interface
         */
        fun <T> requestPermissionForActivity(activity: T, permissions: Array<String>, requestCode: Int)
                where T : FragmentActivity, T : FileUtil.FileChooserTypeSelectionListener {
            showProminentDisclosures(
                context = activity,
                permissionStrings = permissions,
                skipProminentDisclosure = false,
                callback = object: IOnProminentDisclosuresCompleted {
                    override fun onProceedWithRequest() {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode)
                    }

                    override fun onPermissionsDenied() {
                        // Denial is reported through onRequestPermissionsResult with empty grant
                        // results, so the caller's normal result handler also covers skip.
                        activity.onRequestPermissionsResult(requestCode, permissions, intArrayOf())
                    }
                }
            )
        }

        /**
         * Request permissions after showing any needed prominent disclosures.
         *
         * @param T has to be a [Fragment] and implement the [FileUtil.FileChooserTypeSelectionListener] interface
         */
        fun <T> requestPermissionForFragment(fragment: T, permissions: Array<String>, requestCode: Int)
                where T : Fragment, T : FileUtil.FileChooserTypeSelectionListener {
            showProminentDisclosures(
                context = fragment.context!!,
                permissionStrings = permissions,
                skipProminentDisclosure = false,
                callback = object: IOnProminentDisclosuresCompleted {
                    override fun onProceedWithRequest() {
                        fragment.requestPermissions(permissions, requestCode)
                    }

                    override fun onPermissionsDenied() {
                        fragment.onRequestPermissionsResult(requestCode, permissions, intArrayOf())
                    }
                }
            )
        }

        /**
         * Check if the prominent disclosures for each of the permission groups. If the prominent disclosure has not been seen we show
         * the prominent disclosure and set the preference to mark this prominent disclosure as seen.
         *
         * @param permissionStrings the array of permission strings for which we need to show the prominent disclosures.
         */
        internal fun showProminentDisclosures(
            context: Context,
            permissionStrings: Array<out String>,
            skipProminentDisclosure: Boolean,
            callback: IOnProminentDisclosuresCompleted,
        ) {
            val prominentDisclosureStringsToShow = ArrayList<String>()
            val permissionGroups = ArrayList<PermissionProminentDisclosure>()
            // Each group is collected once, so several permissions from one group yield a single
            // disclosure, e.g. fine plus coarse gives one LOCATION text. Groups already accepted
            // are still collected and get re-marked on agree.
            for (permissionString in permissionStrings) {
                // first get the prominent disclosure for this permission set
                val permission = PermissionProminentDisclosure.fromPermissionString(permissionString) ?: continue
                // add the permission group if it wasn't already seen
                if (permissionGroups.contains(permission)) {
                    continue
                }
                permissionGroups.add(permission)
                permission.getProminentDisclosure(context)?.let {
                    prominentDisclosureStringsToShow.add(it)
                }
            }

            // This check runs before skipProminentDisclosure is tested, so a MyChartRef component
            // that takes over the request handles it even when skipping was asked for. Groups are
            // marked accepted only on its proceed path.
            val refComponentAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartRef,
                IMyChartRefComponentAPI::class.java)
            // Let the MyChartRef component handle the request if it takes it over
            if (refComponentAPI != null && refComponentAPI.requestRefPermissions(
                    context, permissionStrings,
                    object: IOnProminentDisclosuresCompleted {
                        override fun onProceedWithRequest() {
                            permissionGroups.forEach { it.markProminentDisclosureAccepted(context) }
                            callback.onProceedWithRequest()
                        }

                        override fun onPermissionsDenied() {
                            callback.onPermissionsDenied()
                        }
                    }
                )
            ) {
                return
            }

            // Skipping proceeds without any dialog and without marking groups accepted, so their
            // disclosures remain pending.
            if (skipProminentDisclosure) {
                callback.onProceedWithRequest()
                return
            }

            // if all of the groups have had their prominent disclosures shown no popup is necessary
            if (prominentDisclosureStringsToShow.size > 0) {
                val prominentDisclosureString = StringBuilder()
                prominentDisclosureString.apply {
                    // Disclosures are joined by a blank line with no trailing separator. The
                    // share-info paragraph is then appended after one more blank line.
                    for ((index, prominentDisclosure) in prominentDisclosureStringsToShow.withIndex()) {
                        append(prominentDisclosure)
                        if(index + 1 < prominentDisclosureStringsToShow.size) {
                            append("\n\n")
                        }
                    }
                }
                val applicationAPI = ComponentAPIProvider.getInstance()
                    .getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
                val appTitle = applicationAPI?.getAppDisplayName(context)
                prominentDisclosureString.apply {
                    append("\n\n")
                    append(context.resources.getString(R.string.wp_permissions_prominent_disclosures_share_info, appTitle))
                }

                // create the alert fragment
                val ad = AlertUtil.createAlertDialog(
                    context,
                    ContextProvider.getInstance().getOrganizationContext()?.organization?.theme
                        ?: applicationAPI?.getTheme(),
                    context.resources.getQuantityString(
                        R.plurals.wp_permissions_prominent_disclosures_title,
                        prominentDisclosureStringsToShow.size,
                        appTitle),
                    prominentDisclosureString.toString(),
                    false
                )

                ad.setPositiveButton(
                    context.resources.getString(R.string.wp_permissions_prominent_disclosures_agree)
                ) { dialogInterface: DialogInterface, which: Int ->
                    onAgreeClicked(permissionGroups, context, callback, dialogInterface, which)
                }

                ad.setNegativeButton(
                    context.resources.getString(R.string.wp_permissions_prominent_disclosures_skip)
                ) { dialogInterface: DialogInterface, which: Int ->
                    onSkipClicked(callback, dialogInterface, which)
                }

                // fails if the calling activity was destroyed or it is currently saving its state.
                if (context is AppCompatActivity &&
                    !context.supportFragmentManager.isDestroyed && !context.supportFragmentManager.isStateSaved) {
                    ad.show(context.supportFragmentManager, "PD_POPUP")
                } else {
                    // The deferred show only happens for an AppCompatActivity, and it waits until
                    // that activity's lifecycle reaches STARTED, when its state is no longer saved.
                    resumeShowAlert(context, ad, "PD_POPUP")
                    callback.onAlertShown()
                }
            } else {
                callback.onProceedWithRequest()
            }
        }

        private fun onAgreeClicked(
            permissionGroups: ArrayList<PermissionProminentDisclosure>,
            context: Context,
            callback: IOnProminentDisclosuresCompleted,
            @Suppress("UNUSED_PARAMETER") dialogInterface: DialogInterface,
            @Suppress("UNUSED_PARAMETER") which: Int
        ){
            // Every collected group is marked, including ones already accepted, before the request
            // proceeds.
            permissionGroups.forEach { it.markProminentDisclosureAccepted(context) }
            callback.onProceedWithRequest()
        }

        private fun onSkipClicked(
            callback: IOnProminentDisclosuresCompleted,
            @Suppress("UNUSED_PARAMETER") dialogInterface: DialogInterface,
            @Suppress("UNUSED_PARAMETER") which: Int
        ){
            // Nothing is marked on skip, so the same disclosures appear on the next request.
            callback.onPermissionsDenied()
        }

        private fun resumeShowAlert(
            context: Context,
            alertFragment: AlertUtil.AlertDialogFragment,
            tag: String
        ){
            // whenStarted suspends until the lifecycle is at least STARTED and is cancelled if the
            // lifecycle is destroyed first.
            CoroutineScope(Dispatchers.Main).launch {
                if(context is AppCompatActivity) {
                    context.whenStarted {
                        alertFragment.show(context.supportFragmentManager, tag)
                    }
                }
            }

        }
    }
}
