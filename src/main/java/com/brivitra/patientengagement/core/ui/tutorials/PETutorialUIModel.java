/*
 * Holds a tutorial's text and, while it is shown, the overlay view PETutorialController added; the
 * overlay is null whenever nothing is on screen. Its accessors are package-private, so only
 * classes in this package read or change them.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A tutorial loaded for a screen, and the view that shows it while it is on screen.
 */
public class PETutorialUIModel {

    private final String text;
    @Nullable
    private View overlay;

    PETutorialUIModel(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }

    @Nullable
    View getOverlay() {
        return overlay;
    }

    void setOverlay(@Nullable View overlay) {
        this.overlay = overlay;
    }
}
