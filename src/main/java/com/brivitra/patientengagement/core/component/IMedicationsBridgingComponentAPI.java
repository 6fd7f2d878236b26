package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

/**
 * Exposes functionality related to the medications bridging component
 * to other components
 */
public interface IMedicationsBridgingComponentAPI extends IComponentAPI{
        /**
         * Retrieves the medications fragment, web or native
         * @return the medications fragment
         */
        Fragment getMedicationsFragment();

        /**
         * Indicates whether the test result detail is overridden by a bridging component
         *
         * @return true if the test result detail is overridden
         */
        boolean isTestResultDetailOverridden();
}
