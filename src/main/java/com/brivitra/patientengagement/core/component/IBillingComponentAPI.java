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
     * Gets the Billing fragment
     * @param context The current applications context
     * @return The created Billing fragment.
     */
    MyChartWebViewFragment getBillingFragment(@NonNull final Context context);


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
     * Gets billing authentication context information that is valid after the 'blocking reason' check is ignored
     *
     * @param patientContext the current patient context
     * @return Billing authentication context information that is valid after the 'blocking reason' check is ignored
     */
    ComponentAccessResult checkBillingPatientAccess(@NonNull final PatientContext patientContext);

    /**
     * Returns Bundle containing billing fragment arguments
     * @param context The current applications context
     * @return Bundle containing billing fragment arguments
     */
    Bundle getBillingArgs(@NonNull final Context context, @Nullable final String jumpTarget, @Nullable List<Parameter> route);


    /**
     * Gets the payment fragment for the given patient context.
     * @param context The current applications context
     * @param patientContext The current patient context in which to get the payment fragment.
     * @return The created payment fragment.
     */
    MyChartWebViewFragment getPaymentFragment(@NonNull final Context context, @NonNull final PatientContext patientContext);

    /**
     * Returns Bundle containing payment fragment arguments
     * @param context The current applications context
     * @param patientContext The current patient context in which to get the payment fragment.
     * @param route The optional route to the statement to load in billing.
     * @return Bundle containing billing fragment arguments
     */
    Bundle getPaymentArgs(@NonNull final Context context, @Nullable final String jumpTarget, @NonNull final PatientContext patientContext, @Nullable List<Parameter> route);

    /**
     * Gets the statement fragment for the given patient context.
     * @param context The current applications context
     * @return The created statement fragment.
     */
    MyChartWebViewFragment getStatementFragment(@NonNull final Context context, @NonNull final PatientContext patientContext);

    /**
     * Gets the billing overview fragment.
     * @param context The current applications context
     * @return The created Billing Overview Fragment.
     */
    MyChartWebViewFragment getBillingOverviewFragment(@NonNull final Context context);
}
