package com.brivitra.patientengagement.core.component;

import android.content.Context;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * The IComponentAPI implemented by the UpcomingOrders component.
 */
public interface IUpcomingOrdersComponentAPI extends IComponentAPI {

    /**
     * Gets the MyChartWebViewFragment to display an UpcomingOrders Page.
     *
     * @param patientContext PatientContext associated with the generated fragment.
     * @return A MyChartWebViewFragment containing the mobile web Upcoming Orders page.
     */
    MyChartWebViewFragment createUpcomingOrdersFragment(PatientContext patientContext, Context context);

    /**
     * @return A ComponentAccessResult indicating whether Upcoming Orders is accessible.
     */
    ComponentAccessResult getUpcomingOrdersAccess(PatientContext patientContext);

}
