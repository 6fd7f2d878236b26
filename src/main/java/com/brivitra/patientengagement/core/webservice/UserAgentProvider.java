/*
 * Builds the User-Agent string from the application's label and version name, reached through the
 * application context of the registered component API. Each call reads the package data again;
 * nothing is cached.
 */
package com.brivitra.patientengagement.core.webservice;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;

/**
 * Gives the User-Agent of requests: the app's name and version, e.g. "My App/1.2.3".
 */
public class UserAgentProvider {

    private static final UserAgentProvider INSTANCE = new UserAgentProvider();

    private UserAgentProvider() {
    }

    public static UserAgentProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the user agent, or null before the app has registered its component API
     */
    @Nullable
    public String getUserAgent() {
        // Without the registered API or its context there is no PackageManager to ask, so null is
        // returned and WebService then sends no User-Agent header.
        IMyChartRefComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        Context context = api == null ? null : api.getApplicationContext();
        if (context == null) {
            return null;
        }
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            // Flag 0 asks for no extra package data, since only versionName is needed.
            return name + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the label alone is sent, with no slash.
            return name;
        }
    }
}
