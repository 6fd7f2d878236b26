/*
 * Supplies the home screen to the rest of the app: an access check, a web fragment for the home
 * page, and an inflated native view whose menu shows only when access is allowed. Every access
 * check goes through checkHomeAccess, so the page, the overlay and the menu follow one rule.
 * Hiding the home screen calls the audit helper's flush.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.audit.HomePageMenuAuditEventUtils;

/**
 * The home page: the signed-in user's main screen with its menu.
 */
public class HomePageComponentAPI implements IHomePageComponentAPI {

    @Override
    public ComponentAccessResult checkHomeAccess(@Nullable UserContext userContext) {
        // Missing session pieces are checked before features, so a signed-out user gets
        // NOT_AUTHENTICATED and never MISSING_SERVER_UPDATE.
        if (userContext == null || userContext.getUser() == null || userContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // A signed-in user whose organization lacks HOME_PAGE is told the server needs an update.
        if (!userContext.getOrganization().isFeatureAvailable(SupportedFeature.HOME_PAGE)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public MyChartWebViewFragment getHomeWebFragment(@Nullable UserContext userContext, @Nullable PatientContext patientContext, @NonNull Context context) {
        // Both contexts may be null here; they are passed unchanged into the web arguments.
        return MyChartWebViewFragment.newInstanceWithRefresh(new MyChartWebArgs(userContext, patientContext, "home", null),
                new MyChartWebViewFragmentManager(), getHomeTitle(patientContext, context), MyChartWebViewFragment.ButtonStyle.NONE, false);
    }

    @Override
    public String getHomeTitle(@Nullable PatientContext patientContext, @NonNull Context context) {
        // The patient is not used, so every patient sees the same title.
        return context.getString(R.string.wp_home_title);
    }

    @Nullable
    @Override
    public Fragment getOverlayFragment(@Nullable UserContext userContext, HomepageOverlayType homepageOverlayType, @Nullable IPEPerson defaultProxy) {
        // No overlay is offered for any type.
        return null;
    }

    @Override
    public ComponentAccessResult checkHomeOverlayAccess(@Nullable UserContext userContext) {
        return checkHomeAccess(userContext);
    }

    @Override
    public View createHomeView(Context context, Fragment fragment, @Nullable UserContext userContext) {
        // requireActivity throws if the fragment is not attached, so call this only after attach.
        return createHomeViewForActivity(context, fragment.requireActivity(), userContext);
    }

    @Override
    public View createHomeViewForActivity(Context context, FragmentActivity activity, @Nullable UserContext userContext) {
        // The view is inflated with no parent, so its root layout attributes take effect only once
        // the caller adds it to a container.
        return LayoutInflater.from(context).inflate(R.layout.wp_home, null);
    }

    @Override
    public void bindHomeView(View view, @Nullable UserContext userContext, @Nullable IPEPerson person) {
        TextView title = view.findViewById(R.id.wp_home_title);
        title.setText(getHomeTitle(null, view.getContext()));
        // GONE hides the menu without leaving space whenever the user is signed out or the server
        // lacks the feature.
        view.findViewById(R.id.wp_home_menu).setVisibility(checkHomePageAccess(userContext) == ComponentAccessResult.ACCESS_ALLOWED ? View.VISIBLE : View.GONE);
    }

    @Override
    public ComponentAccessResult checkHomePageAccess(@Nullable UserContext userContext) {
        return checkHomeAccess(userContext);
    }

    @Override
    public void onHomeShown(@NonNull Context context) {
    }

    @Override
    public void onHomeHidden(@NonNull Context context) {
        HomePageMenuAuditEventUtils.INSTANCE.flushMenuAuditLogs();
    }
}
