package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import java.util.List;

/**
 * Exposes the popup that lists the organizations data comes from
 */
public interface IH2GOrgPopupComponentAPI extends IComponentAPI {

    /**
     * Retrieves the data source popup
     * @param organizations the organizations to list
     * @param title the title of the popup
     * @param showDisclaimer whether the popup shows the disclaimer
     * @return the popup
     */
    DialogFragment getDataSourcePopup(List<PEOrganizationInfo> organizations, String title, boolean showDisclaimer);

    /**
     * Retrieves the data source popup with the disclaimer
     * @param organizations the organizations to list
     * @param title the title of the popup
     * @return the popup
     */
    DialogFragment getDefaultDataSourcePopup(List<PEOrganizationInfo> organizations, String title);
}
