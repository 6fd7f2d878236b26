/*
 * Shows a web page inside a WebView. The factory methods pack the MyChartWebArgs, the button
 * style, a title or thread id, and the manager's class and arguments into the fragment's Bundle.
 * onCreate rebuilds a manager from that Bundle, and onCreateView builds the layout and loads the
 * page URL with an authorization header. The manager hears onCreate, onStart, onResume and onStop,
 * and can stop the fragment from setting the activity title.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the web page that its {@link MyChartWebArgs} names on the organization's server.
 */
public class MyChartWebViewFragment extends Fragment {

    /**
     * Every key starts with the class name so it cannot clash with other entries in the same
     * Bundle.
     */
    private static final String KEY_WEBVIEW_ARGS = "MyChartWebViewFragment.KEY_WEBVIEW_ARGS";
    private static final String KEY_TITLE = "MyChartWebViewFragment.KEY_TITLE";
    private static final String KEY_THREAD_ID = "MyChartWebViewFragment.KEY_THREAD_ID";
    private static final String KEY_MANAGER_CLASS = "MyChartWebViewFragment.KEY_MANAGER_CLASS";
    private static final String KEY_MANAGER_ARGS = "MyChartWebViewFragment.KEY_MANAGER_ARGS";
    private static final String KEY_BUTTON_STYLE = "MyChartWebViewFragment.KEY_BUTTON_STYLE";
    private static final String KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED = "MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED";

    /**
     * The button the page offers to leave it.
     */
    public enum ButtonStyle {
        /**
         * The Bundle stores the int values, not the constants; a missing entry reads back as 0,
         * which is NONE.
         */
        NONE(0),
        CLOSE(1),
        FINISH_LATER(2);

        private final int value;

        ButtonStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Set in onCreate and used by every later lifecycle callback, so it is non-null from onCreate
     * onward.
     */
    private MyChartWebViewFragmentManager manager;

    /**
     * Builds a page with an optional thread id and no title; the refresh flag is stored as false.
     */
    public static MyChartWebViewFragment newInstance(MyChartWebArgs webArgs, @Nullable MyChartWebViewFragmentManager manager,
                                                     @Nullable String threadId, ButtonStyle buttonStyle) {
        Bundle args = buildArgs(webArgs, manager, buttonStyle, false);
        args.putString(KEY_THREAD_ID, threadId);
        return create(args);
    }

    /**
     * Builds a page with a title that onResume shows, and with no thread id.
     */
    public static MyChartWebViewFragment newInstanceWithRefresh(MyChartWebArgs webArgs, @Nullable MyChartWebViewFragmentManager manager,
                                                                String title, ButtonStyle buttonStyle, boolean shouldRefreshAlertsAndHomepageFeed) {
        Bundle args = buildArgs(webArgs, manager, buttonStyle, shouldRefreshAlertsAndHomepageFeed);
        args.putString(KEY_TITLE, title);
        return create(args);
    }

    /**
     * The manager object itself is not stored, only its class and its arguments Bundle. The
     * fragment later builds its own instance from these, so a manager must keep any state it needs
     * in getArguments.
     */
    private static Bundle buildArgs(MyChartWebArgs webArgs, @Nullable MyChartWebViewFragmentManager manager,
                                    ButtonStyle buttonStyle, boolean shouldRefresh) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_WEBVIEW_ARGS, webArgs);
        if (manager != null) {
            args.putSerializable(KEY_MANAGER_CLASS, manager.getClass());
            args.putBundle(KEY_MANAGER_ARGS, manager.getArguments());
        }
        args.putInt(KEY_BUTTON_STYLE, buttonStyle.getValue());
        args.putBoolean(KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED, shouldRefresh);
        return args;
    }

    private static MyChartWebViewFragment create(Bundle args) {
        MyChartWebViewFragment fragment = new MyChartWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than kept from newInstance, so a fragment that the system re-creates
        // from its arguments still gets an equivalent manager.
        manager = createManager(requireArguments());
        manager.onFragmentCreated(this);
    }

    @SuppressWarnings("unchecked")
    private static MyChartWebViewFragmentManager createManager(Bundle args) {
        // No stored class means no manager was given, so the base manager is used, with its no-op
        // hooks and default behavior.
        Class<? extends MyChartWebViewFragmentManager> managerClass =
                (Class<? extends MyChartWebViewFragmentManager>) args.getSerializable(KEY_MANAGER_CLASS);
        if (managerClass == null) {
            return new MyChartWebViewFragmentManager();
        }
        MyChartWebViewFragmentManager manager;
        try {
            // Needs a no-argument constructor that reflection can call. A class without one, such
            // as a non-static inner class, fails here with IllegalStateException.
            manager = managerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + managerClass.getName(), e);
        }
        Bundle managerArgs = args.getBundle(KEY_MANAGER_ARGS);
        if (managerArgs != null) {
            // Merges the saved state into the new manager's own Bundle after construction, so the
            // manager's constructor still sees empty arguments.
            manager.getArguments().putAll(managerArgs);
        }
        return manager;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int buttonStyle = requireArguments().getInt(KEY_BUTTON_STYLE);
        // NONE adds no button; CLOSE shows the close label, and any other style shows the
        // finish-later label.
        if (buttonStyle != ButtonStyle.NONE.getValue()) {
            // Leaving the page is going back, so the screen shown before it comes back.
            Button leave = new Button(inflater.getContext());
            leave.setText(buttonStyle == ButtonStyle.CLOSE.getValue() ? R.string.wp_core_web_close : R.string.wp_core_web_finish_later);
            leave.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
            page.addView(leave);
        }
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MyChartWebArgs webArgs = requireArguments().getParcelable(KEY_WEBVIEW_ARGS);
        if (webArgs != null) {
            loadPage(webView, webArgs, requireArguments().getString(KEY_THREAD_ID));
        }
        return root;
    }

    /**
     * Loads nothing when there is no organization or its URL is empty. Otherwise it builds the
     * address in this order: the organization URL, the url id as one encoded path segment, the
     * caller's parameters, then patientIndex, csn and threadId when present. For example, an
     * organization URL ending in /app, url id Visits, a parameter a=1 and patient index 2 give
     * .../app/Visits?a=1&patientIndex=2.
     */
    private static void loadPage(WebView webView, MyChartWebArgs webArgs, @Nullable String threadId) {
        UserContext userContext = webArgs.getUserContext();
        IPEOrganization organization = userContext == null ? null : userContext.getOrganization();
        if (organization == null || StringUtils.isNullOrEmpty(organization.getUrl())) {
            return;
        }
        Uri.Builder builder = Uri.parse(organization.getUrl()).buildUpon().appendPath(webArgs.getUrlId());
        for (Parameter parameter : webArgs.getUrlParameters()) {
            builder.appendQueryParameter(parameter.getName(), parameter.getValue());
        }
        PatientContext patientContext = webArgs.getPatientContext();
        IPEPatient patient = patientContext == null ? null : patientContext.getPatient();
        // Only patients that also implement IPEPatientIndex add an index; other patients load
        // without one.
        if (patient instanceof IPEPatientIndex) {
            builder.appendQueryParameter("patientIndex", String.valueOf(((IPEPatientIndex) patient).getPatientIndex()));
        }
        EncounterContext encounter = webArgs.getEncounterContext();
        if (encounter != null) {
            builder.appendQueryParameter("csn", encounter.getCsn());
        }
        if (threadId != null) {
            builder.appendQueryParameter("threadId", threadId);
        }

        Map<String, String> headers = new HashMap<>();
        // Reached only with a non-null userContext, because a null one already returned above
        // through the organization check.
        IPEUser user = userContext.getUser();
        if (user != null) {
            // The header value is a fixed scheme word, a space, then the user's token of that
            // type. Without a user, the page loads with no extra headers.
            headers.put("Authorization", "MyChart " + user.getToken(TokenType.MyChart));
        }
        webView.loadUrl(builder.build().toString(), headers);
    }

    @Override
    public void onStart() {
        super.onStart();
        manager.onFragmentStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only newInstanceWithRefresh stores a title, so pages from newInstance never change the
        // activity title.
        String title = requireArguments().getString(KEY_TITLE);
        // Runs on every resume, so returning to this page restores its title; the manager's hook
        // runs afterward.
        if (manager.usesDefaultBehavior() && title != null) {
            requireActivity().setTitle(title);
        }
        manager.onFragmentResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.onFragmentStopped(this);
    }
}
