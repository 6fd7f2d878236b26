/*
 * Drives the lifecycle of a continuing care web view fragment around an encounter context kept in
 * the manager's arguments bundle. create writes that context first, and each callback reads it
 * back from there. On creation the context is cached and a tutorial is loaded for it. On start the
 * tutorial is shown if a context exists, and on stop it is dismissed. On resume, other components
 * fetched from the component provider are notified and given the encounter context when they are
 * registered.
 */
package com.brivitra.patientengagement.continuingcare;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.ui.tutorials.PETutorialController;
import com.brivitra.patientengagement.core.ui.tutorials.PETutorialUIModel;

/**
 * A MyChartWebViewFragmentManager responsible for hybrid Continuing Care requests
 */
public class ContinuingCareWebViewFragmentManager extends MyChartWebViewFragmentManager {

    /**
     * Cached copy of the context from the arguments, set in onFragmentCreated or lazily in
     * onFragmentStarted; stays null when the arguments hold none.
     */
    private EncounterContext encounterContext;

    private static final String KEY_ENCOUNTER_CONTEXT = "ContinuingCareWebViewFragmentManager.KEY_ENCOUNTER_CONTEXT";

    /**
     * Loaded only in onFragmentCreated, and only when the arguments hold a non-null context.
     */
    private PETutorialUIModel tutorialModel;

    /**
     * Performs one-time initialization for the ContinuingCareWebViewFragmentManager. Must be used instead of creating the ContinuingCareWebViewFragmentManager directly.
     *
     * <p>Return value is generally passed to {@link MyChartWebViewFragment#newInstance}</p>
     *
     * @param encounterContext The current instance of EncounterContext
     * @return ContinuingCareWebViewFragmentManager with values set from the given parameters
     * <p>Constructed with the following arguments: {@link #setEncounterContext(EncounterContext)}</p>
     */
    public static ContinuingCareWebViewFragmentManager create(@NonNull EncounterContext encounterContext) {
        ContinuingCareWebViewFragmentManager manager = new ContinuingCareWebViewFragmentManager();
        manager.setEncounterContext(encounterContext);
        return manager;
    }

    @Override
    public boolean usesDefaultBehavior() {
        return false;
    }

    @Override
    public void onFragmentCreated(MyChartWebViewFragment fragment) {
        super.onFragmentCreated(fragment);
        // Both an absent key and a key mapped to null (setEncounterContext accepts null) skip
        // caching and tutorial loading.
        if(!getArguments().containsKey(KEY_ENCOUNTER_CONTEXT) || getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT) == null) {
           return;
        }
        this.encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        this.tutorialModel = PETutorialController.loadTutorial(fragment.getContext(), R.raw.continuingcare_tutorial, this.encounterContext);
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        super.onFragmentResumed(fragment);
        Context context = fragment.getContext();
        // Read fresh from the arguments on every resume instead of from the cached field.
        EncounterContext encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        if(context == null) {
            return;
        }
        // Each component API may be unregistered, so each lookup is null-checked; MyChartRef is
        // notified whether or not an encounter context exists.
        IMyChartRefComponentAPI myChartRefApi = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefApi != null) {
            myChartRefApi.onWebFragmentResumed(context);
        }
        // Need to set the encounter context in MyChartNow

        if (encounterContext != null) {
            IMyChartNowComponentAPI myChartNowApi = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if(myChartNowApi != null) {
                myChartNowApi.setEncounterContext(context, encounterContext, "WB_CONTINUINGCARE");
            }
        }
    }


    public void setEncounterContext(@Nullable EncounterContext currEncounterContext) {
        // Must be called before the fragment's callbacks run, because they read the context only
        // from the arguments; storing null makes onFragmentCreated return early.
        getArguments().putParcelable(KEY_ENCOUNTER_CONTEXT, currEncounterContext);
    }

    @Override
    public void onFragmentStopped(MyChartWebViewFragment fragment) {
        super.onFragmentStopped(fragment);
        PETutorialController.dismissTutorial(this.tutorialModel);
    }

    @Override
    public void onFragmentStarted(MyChartWebViewFragment fragment) {
        super.onFragmentStarted(fragment);

        Context context = fragment.getContext();
        // Fallback for when onFragmentCreated returned early or the field was never filled.
        if(this.encounterContext == null) {
          this.encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }

        // Without a context the method returns before the tutorial can be shown.
        if(context == null) {
            return;
        }

        if (this.encounterContext != null) {
            PETutorialController.showTutorial(this.tutorialModel, fragment);
        }

    }
}
