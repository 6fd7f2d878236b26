package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.List;

/**
 * Exposes billing-related functionality to other components
 */
public interface IBillingComponentAPI extends IComponentAPI {

    /**
     * Gets the Billing accounts fragment for the default patient context
     * @param context The current applications context
     * @return The created Billing fragment.
     */
    MyChartWebViewFragment getDefaultBillingAccountsFragment(@NonNull final Context context);


    /**
     * gets the auth context information required to make a billing request. This will check
     * security points and permissions before returning the necessary information. This method
     * relies on the "blocking reason" property associated with billing.
     *
     * @param patientContext The current patient context
     *
     * @return auth context info
     */
    ComponentAccessResult checkBillingAccess(@NonNull final PatientContext patientContext);

    /**
     * Checks the access to patient estimates
     *
     * @param patientContext the current patient context
     * @return the result of the patient estimates access check
     */
    ComponentAccessResult checkPatientEstimatesAccess(@NonNull final PatientContext patientContext);

    /**
     * Returns Bundle containing billing fragment arguments
     * @param context The current applications context
     * @return Bundle containing billing fragment arguments
     */
    Bundle getBillingBundle(@NonNull final Context context, @Nullable final String jumpTarget, @Nullable List<Parameter> route);


    /**
     * Gets the patient estimates fragment for the given patient context.
     * @param context The current applications context
     * @param patientContext The current patient context in which to get the patient estimates fragment.
     * @return The created patient estimates fragment.
     */
    MyChartWebViewFragment getPatientEstimatesFragment(@NonNull final Context context, @NonNull final PatientContext patientContext);

    /**
     * Returns Bundle containing patient estimates fragment arguments
     * @param context The current applications context
     * @param patientContext The current patient context in which to get the patient estimates fragment.
     * @param route The optional parameters of the page to load.
     * @return Bundle containing patient estimates fragment arguments
     */
    Bundle getPatientEstimatesBundle(@NonNull final Context context, @Nullable final String jumpTarget, @NonNull final PatientContext patientContext, @Nullable List<Parameter> route);

    /**
     * Gets the billing accounts fragment for the given patient context.
     * @param context The current applications context
     * @return The created billing accounts fragment.
     */
    MyChartWebViewFragment getBillingAccountsFragment(@NonNull final Context context, @NonNull final PatientContext patientContext);

    /**
     * Gets the patient estimates fragment for the default patient context.
     * @param context The current applications context
     * @return The created patient estimates fragment.
     */
    MyChartWebViewFragment getDefaultPatientEstimatesFragment(@NonNull final Context context);
}
