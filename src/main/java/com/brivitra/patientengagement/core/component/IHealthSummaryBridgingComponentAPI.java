package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Exposes the health summary of the bridging component to other components
 */
public interface IHealthSummaryBridgingComponentAPI extends IComponentAPI {

    /**
     * Retrieves the health summary fragment
     * @param context the context used to instantiate the fragment
     * @return the health summary fragment
     */
    Fragment getHealthSummaryFragment(Context context);
}
