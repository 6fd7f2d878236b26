package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

/**
 * Exposes functionality related to the medications bridging component
 * to other components
 */
public interface IMedicationsBridgingComponentAPI extends IComponentAPI{
        /**
         * Retrieves the medications bridging fragment
         * @return the medications bridging fragment
         */
        Fragment getMedicationsBridgeFragment();

        /**
         * Indicates whether the medications bridging is enabled
         *
         * @return true if the medications bridging feature is enabled
         */
        boolean isMedicationsBridgeEnabled();
}
