/*
 * Base lifecycle hooks for the web fragment: every hook does nothing, and default behavior is on.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Follows a {@link MyChartWebViewFragment} through its lifecycle. Subclasses keep their state in
 * {@link #getArguments()}, which the fragment saves with its own arguments and hands to the manager it re-creates.
 */
public class MyChartWebViewFragmentManager {

    /**
     * The fragment fills this with putAll after construction, so a subclass constructor sees it
     * empty when the fragment builds the manager.
     */
    private final Bundle arguments = new Bundle();

    public MyChartWebViewFragmentManager() {
    }

    @NonNull
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * @return true when the fragment should behave as it does without a manager
     */
    public boolean usesDefaultBehavior() {
        // Returning false stops the fragment from setting the activity title on resume.
        return true;
    }

    public void onFragmentCreated(MyChartWebViewFragment fragment) {
    }

    public void onFragmentStarted(MyChartWebViewFragment fragment) {
    }

    public void onFragmentResumed(MyChartWebViewFragment fragment) {
    }

    public void onFragmentStopped(MyChartWebViewFragment fragment) {
    }
}
