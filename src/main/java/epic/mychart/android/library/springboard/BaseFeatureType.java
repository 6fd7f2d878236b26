/*
 * Lists the app's features by name resource and the security points that gate them. Each feature
 * answers three separate checks: whether the user holds a needed security point, whether the
 * server offers it, and whether it is turned on. Constants keep the default true for the server
 * and enabled checks unless they override them, as PATIENT_ESTIMATES does. This enum never
 * combines the three checks itself.
 */
package epic.mychart.android.library.springboard;

import android.content.Context;

import androidx.annotation.StringRes;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.FeatureAccess;
import epic.mychart.android.library.webapp.WebAppChecker;

/**
 * The features the app can open.
 */
public enum BaseFeatureType {
    /**
     * No security points are given, so isSecurityEnabled returns true for these.
     */
    UNSUPPORTED(R.string.wp_lib_feature_unsupported),
    LOGOUT(R.string.wp_lib_feature_logout),
    BILLING_ACCOUNTS_LIST(R.string.wp_lib_feature_billing_accounts,
            "ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY"),
    PATIENT_ESTIMATES(R.string.wp_lib_feature_patient_estimates, "PATIENTESTIMATES") {
        @Override
        public boolean isServerSupported() {
            return FeatureAccess.isFeatureAvailable(AuthenticateResponse.Available2017Features.PATIENT_ESTIMATES);
        }

        @Override
        public boolean isFeatureEnabled() {
            return WebAppChecker.isWebAppAvailable();
        }
    };

    @StringRes
    private final int nameResId;
    private final String[] securityPoints;

    BaseFeatureType(@StringRes int nameResId, String... securityPoints) {
        this.nameResId = nameResId;
        this.securityPoints = securityPoints;
    }

    public String getName(Context context) {
        return context.getString(nameResId);
    }

    /**
     * @return whether the user has one of the security points the feature needs, or it needs none
     */
    public boolean isSecurityEnabled() {
        // An empty list means no restriction. Otherwise one matching point is enough:
        // BILLING_ACCOUNTS_LIST passes for a user holding only SBOACCOUNTINQUIRY.
        if (securityPoints.length == 0) {
            return true;
        }
        for (String securityPoint : securityPoints) {
            if (FeatureAccess.hasSecurityPoint(securityPoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the organization's server offers the feature
     */
    public boolean isServerSupported() {
        return true;
    }

    /**
     * @return whether the organization turned the feature on
     */
    public boolean isFeatureEnabled() {
        return true;
    }
}
