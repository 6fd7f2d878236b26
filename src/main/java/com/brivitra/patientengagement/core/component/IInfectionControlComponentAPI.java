package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Exposes infection control related functionality to other components
 */
public interface IInfectionControlComponentAPI extends IComponentAPI {

    /**
     * Method to check if the user has access to infection control. This will
     * determine actual access, not if infection control is enabled.
     * @param patientContext The current patient context
     * @return ComponentAccessResult Whether there is access or not for infection control
     */
    ComponentAccessResult checkInfectionControlAccess(PatientContext patientContext);

    /**
     * Method to check if the patient has access to infection control via prelogin or restricted access security.
     * This is not to be used as a gatekeeper to other fragments.
     * @param patientContext The current patient context
     * @return ComponentAccessResult wether there is access or not for infection control
     */
    ComponentAccessResult checkInfectionControlPatientAccess(PatientContext patientContext);

    /**
     * Retrieves the Infection Control fragment associated with the current patient.
     * This does not perform a check to make sure that the user has appropriate access
     * @param patientContext The current patient context
     * @return The created web view fragment
     */
    Fragment getInfectionControlFragment(@NonNull PatientContext patientContext);

    /**
     * Retrieves the Infection Control detail fragment associated with the patient.
     * This does not perform a check to make sure that the user has appropriate access
     * @param patientContext The current patient context
     * @param infectionControlEntityId - orgId for the entity that handles infection control
     * @return The created web view fragment
     *
     */
    Fragment getInfectionControlDetailFragment(@NonNull PatientContext patientContext, @NonNull String infectionControlEntityId);


    /**
     * Creates the infection control view for an activity
     * @param context The current app context
     * @param activity The activity that may be used for showing log in screens
     * @param preLogin A prelogin org phonebook, if pre login is supported
     * @param theme The app theme
     * @param liveModel The live model for this view
     * @return The view for infection control
     */
    View createInfectionControlView(@NonNull Context context, @NonNull FragmentActivity activity,
                                    @NonNull IAuthenticationComponentAPI.IPhonebookEntry preLogin,
                                    @NonNull IPETheme theme, @NonNull LiveModel liveModel);

    /**
     * Creates the infection control view to be displayed in a fragment
     * @param context The current app context
     * @param fragment The fragment that may be used for showing log in screens
     * @param preLogin A prelogin org phonebook, if pre login is supported
     * @param theme The app theme
     * @param liveModel The live model for this view
     * @return The view for infection control
     */
    View createInfectionControlFragmentView(@NonNull Context context, @NonNull Fragment fragment,
                                            @NonNull IAuthenticationComponentAPI.IPhonebookEntry preLogin,
                                            @NonNull IPETheme theme, @NonNull LiveModel liveModel);

    /**
     * Check to see if infection control is even enabled
     * @return true if infection control is enabled
     */
    boolean isInfectionControlEnabled(UserContext userContext);
}
