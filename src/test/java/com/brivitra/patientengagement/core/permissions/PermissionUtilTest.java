/*
 * Tests the prominent-disclosure step that PermissionUtil puts in front of runtime permission
 * requests made for a fragment. Each test hosts a Caller fragment in a Robolectric
 * PreloginActivity, asks for permissions through request, and reads back the AlertDialog that the
 * util shows under the "PD_POPUP" tag. Button clicks, each followed by idling the main looper,
 * move the flow on. Answers reach Caller in order, so tests index them by request. One test swaps
 * in an application whose disclosure listener captures the request in place of the popup, and the
 * last test covers the static helpers for declared permissions, grant maps and location state.
 */
package com.brivitra.patientengagement.core.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;
import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.core.utilities.LocationUtil;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import epic.mychart.android.library.api.classes.WPAPIApplication;
import epic.mychart.android.library.api.interfaces.listeners.IWPProminentDisclosureListener;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * One-permission array used both as request input and as the expected contents of the system
     * request.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Fragment that permissions are requested for; results.get(n) is the n-th answer that reached
     * it, not the n-th request.
     */
    public static class Caller extends Fragment implements FileUtil.FileChooserTypeSelectionListener {
        /**
         * An empty array marks a request refused without asking the system, either through the
         * popup's skip button or the host listener answering false.
         */
        final List<int[]> results = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            results.add(grantResults);
        }
    }

    /** A hosting app whose listener takes every request over. */
    public static class HostApp extends WPAPIApplication {
        /**
         * Static so the test can read what the listener saw, since Robolectric, not the test,
         * creates the application instance.
         */
        static String[] asked;
        static IWPProminentDisclosureListener.IWPProminentDisclosureCompletion answer;

        @Override
        public IWPProminentDisclosureListener getProminentDisclosureListener() {
            // Returning true tells PermissionUtil the host handles the disclosure: no popup is
            // shown and the request waits until completion.onComplete is called.
            return (context, permissions, completion) -> {
                asked = permissions;
                answer = completion;
                return true;
            };
        }
    }

    private ActivityController<PreloginActivity> controller;
    private PreloginActivity activity;
    private Caller caller;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so fragment transactions can commit and the popup
        // can show.
        controller = Robolectric.buildActivity(PreloginActivity.class).setup();
        activity = controller.get();
        caller = new Caller();
        // commitNow attaches the fragment at once, so it has its activity before the first
        // request.
        activity.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
    }

    /**
     * Fixed request code 7. Returns null when no popup was shown, for example because the
     * permission is already granted, the activity is stopped or the host took over.
     */
    private AlertDialog request(String... permissions) {
        PermissionUtil.Companion.requestPermissionForFragment(caller, permissions, 7);
        return shownPopup();
    }

    private AlertDialog shownPopup() {
        // The popup is shown through a posted fragment transaction, so the looper must run before
        // the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertUtil.AlertDialogFragment popup =
                (AlertUtil.AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PD_POPUP");
        return popup == null ? null : (AlertDialog) popup.getDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets the system request or the answer to the fragment run before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Library app name, which the disclosure title and message strings are formatted with.
     */
    private String app() {
        return activity.getString(epic.mychart.android.library.R.string.app_name);
    }

    @Test
    public void cameraDisclosureAgreeRequestsAndIsRememberedWhileSkipDeniesAndIsNot() {
        AlertDialog dialog = request(CAMERA);
        assertNotNull(dialog);
        // Title is the plural form for a quantity of 1, one disclosure.
        assertEquals(activity.getResources().getQuantityString(R.plurals.wp_permissions_prominent_disclosures_title, 1, app()),
                shadowOf(dialog).getTitle().toString());
        // startsWith because the share-info paragraph follows the camera paragraph in the message.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(
                activity.getString(R.string.wp_permissions_prominent_disclosures_camera, app())));

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Agreeing passes the request on to the system through the hosting activity.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission has been agreed to and granted, a repeat request shows no popup and
        // is answered directly; that answer is the only result so far.
        assertNull(request(CAMERA));
        assertEquals(1, caller.results.size());

        dialog = request(Manifest.permission.RECORD_AUDIO);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Skipping answers the caller with an empty grant array.
        assertEquals(0, caller.results.get(1).length);
        // A skip is not remembered, so asking again shows the popup again.
        assertNotNull(request(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void disclosureAskedWhileTheActivityIsStoppedShowsWhenItStartsAgain() {
        // After the instance state is saved, fragment transactions cannot commit, so nothing shows
        // while the activity is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertNull(request(CAMERA));
        // Starting again shows the deferred popup.
        controller.start();
        assertNotNull(shownPopup());
    }

    @Test
    public void fineAndCoarseLocationGiveOneLocationDisclosure() {
        AlertDialog dialog = request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Fine and coarse location together produce one location paragraph, then a blank line,
        // then the share-info paragraph.
        assertEquals(activity.getString(R.string.wp_permissions_prominent_disclosures_location, app()) + "\n\n"
                        + activity.getString(R.string.wp_permissions_prominent_disclosures_share_info, app()),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    @Config(application = HostApp.class)
    public void hostingAppListenerTakesTheRequestOverAndItsAnswerReachesTheCaller() {
        assertNull(request(CAMERA));
        assertArrayEquals(CAMERA, HostApp.asked);

        // An answer of false reaches the caller as an empty grant array.
        HostApp.answer.onComplete(false);
        assertEquals(0, caller.results.get(0).length);

        request(CAMERA);
        HostApp.answer.onComplete(true);
        // Runs whatever the completion queued on the main thread before the system request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void declaredPermissionsGrantsAndLocationState() {
        Context context = activity.getApplication();
        // Camera is declared in the test manifest; the phone group is not.
        assertTrue(PermissionUtil.Companion.hasDeclaredPermission(context, PermissionGroup.CAMERA));
        assertFalse(PermissionUtil.Companion.hasDeclaredPermission(context, PermissionGroup.PHONE));

        Map<String, Boolean> grants = new HashMap<>();
        // An empty map counts as not all granted.
        assertFalse(PermissionUtil.areAllGranted(grants));
        grants.put(Manifest.permission.ACCESS_FINE_LOCATION, true);
        grants.put(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        // One false entry is enough to fail the check.
        assertFalse(PermissionUtil.areAllGranted(grants));
        grants.put(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        assertTrue(PermissionUtil.areAllGranted(grants));

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The shadow switches the location setting that LocationUtil reads.
        shadowOf(locationManager).setLocationEnabled(true);
        assertTrue(LocationUtil.isLocationEnabled(context));
        shadowOf(locationManager).setLocationEnabled(false);
        assertFalse(LocationUtil.isLocationEnabled(context));
    }
}
