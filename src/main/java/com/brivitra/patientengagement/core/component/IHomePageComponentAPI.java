package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Exposes home page related functionality to other components
 */
public interface IHomePageComponentAPI extends IComponentAPI {

    /**
     * This method will check the user context and determine whether access
     * to home should be granted
     *
     * @param userContext The current user
     * @return A ComponentAccessResult that contains the accessability of home
     */
    ComponentAccessResult checkHomeAccess(@Nullable UserContext userContext);

    /**
     * Retrieves the home page web fragment
     * @param userContext The current user
     * @param patientContext The current patient
     * @param context The current context
     * @return The home page web fragment
     */
    MyChartWebViewFragment getHomeWebFragment(@Nullable UserContext userContext, @Nullable PatientContext patientContext, @NonNull Context context);

    /**
     * Returns the title string to be used for the first tab in the home page.
     *
     * @param patientContext the PatientContext for the logged in patient
     * @param context a Context for this request
     * @return The title string
     */
    String getHomeTitle(@Nullable PatientContext patientContext, @NonNull Context context);

    /**
     * Enumerates what overlays to show on top of the home screen
     */
    enum HomepageOverlayType {
        /** Show no overlay */
        NONE(0),
        /** Use default logic for showing an overlay */
        USE_DEFAULT_LOGIC(1),
        /** Show the proxy splash screen */
        PROXY_SPLASH_SCREEN(2),
        /** Show the onboarding screen */
        ONBOARDING_SCREEN(3),;

        /**
         * Ids are explicit and separate from ordinal order. They must stay unique because fromId
         * returns the first match.
         */
        private int _id;

        /**
         * Enum constructors are always private; the modifier changes nothing.
         */
        private HomepageOverlayType(int id) {
            _id = id;
        }

        /**
         * Returns the HomepageOverlayType corresponding the the given value
         * @param id the identifier associated with the desired HomepageOverlayType
         * @return the HomepageOverlayType associated with {@code id}
         */
        public static HomepageOverlayType fromId(int id) {
            // Linear scan over all constants. For example, fromId(2) gives PROXY_SPLASH_SCREEN.
            for(HomepageOverlayType type : values()){
                if(type.getId() == id) {
                    return type;
                }
            }
            // Unknown ids fall back to NONE rather than null, so a bad id shows no overlay instead
            // of failing. For example, fromId(7) gives NONE.
            return HomepageOverlayType.NONE;
        }

        /**
         * Returns the id used to track this HomepageOverlayType
         * @return the ID used to track this HomepageOverlayType
         */
        public int getId() {
            // Use this id, not ordinal(), when storing or passing the type, since fromId matches
            // on this value.
            return _id;
        }
    }

    /**
     * Returns a layered overlay fragment for the home page.
     *
     * @param userContext The current user context
     * @param homepageOverlayType The type of overlay to show on the homepage
     * @param defaultProxy The default proxy that this overlay might show
     * @return A {@link Fragment} that should be shown in the homepage layered overlay mechanism.
     * If null, then nothing should be shown in the overlay mechanism.
     */
    @Nullable Fragment getOverlayFragment(@Nullable UserContext userContext,
                                          HomepageOverlayType homepageOverlayType,
                                          @Nullable IPEPerson defaultProxy);

    /**
     * Returns the access check for the home page overlay
     *
     * @param userContext The current user context
     * @return the access check for the home page overlay
     */
    ComponentAccessResult checkHomeOverlayAccess(@Nullable UserContext userContext);

    /**
     * Creates the home page view for a fragment
     * @param context The current app context
     * @param fragment The hosting fragment
     * @param userContext The current user context
     * @return The view for the home page
     */
    View createHomeView(Context context, Fragment fragment, @Nullable final UserContext userContext);

    /**
     * Creates the home page view for an activity
     * @param context The current app context
     * @param activity The hosting activity
     * @param userContext The current user context
     * @return The view for the home page
     */
    View createHomeViewForActivity(Context context, FragmentActivity activity, @Nullable final UserContext userContext);

    /**
     * Binds the given home view to the user context and person.
     *
     * @param view The content view with which this needs to bind to
     * @param userContext The current user context
     * @param person The person to show
     */
    void bindHomeView(View view, @Nullable final UserContext userContext, @Nullable IPEPerson person);

    /**
     * Checks to ensure that access to the home page can occur. Note that
     * this does not guarantee that home will be shown, merely that home is allowed to be shown.
     *
     * @param userContext The user context in which to perform the check.
     * @return Returns the access to home within the context
     */
    ComponentAccessResult checkHomePageAccess(@Nullable final UserContext userContext);

    /**
     * Executed when the home screen is being shown. Executes home specific logic
     */
    void onHomeShown(@NonNull Context context);

    /**
     * Executed when the home screen is being hidden.
     */
    void onHomeHidden(@NonNull Context context);
}
