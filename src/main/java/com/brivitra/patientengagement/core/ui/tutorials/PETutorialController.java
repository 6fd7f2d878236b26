/*
 * Static helpers that turn a raw text resource into a PETutorialUIModel and then add or remove a
 * full-screen overlay showing that text. loadTutorial reads the whole resource as UTF-8.
 * showTutorial adds a dimmed, centered TextView over the fragment's root view and records it in
 * the model. dismissTutorial, also run by tapping the overlay, removes it and clears that record.
 * The model's overlay reference is the only state, and it allows one overlay per model.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads a tutorial from a raw resource and shows it over a fragment until it is tapped or dismissed.
 */
public final class PETutorialController {

    private PETutorialController() {
    }

    /**
     * @return the tutorial, or null without a context or when the resource cannot be read
     */
    @Nullable
    public static PETutorialUIModel loadTutorial(@Nullable Context context, @RawRes int rawRes, @Nullable PatientContext patientContext) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the stream on success and on failure; a read error yields null
        // rather than partial text.
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded only after all reads finish, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays whole; surrounding whitespace is trimmed.
            return new PETutorialUIModel(new String(out.toByteArray(), StandardCharsets.UTF_8).trim());
        } catch (IOException e) {
            return null;
        }
    }

    public static void showTutorial(@Nullable PETutorialUIModel model, @NonNull Fragment fragment) {
        // Does nothing when the model already shows an overlay, which stops a second call from
        // stacking overlays, or when the fragment's view is absent or is not a ViewGroup that can
        // hold children.
        if (model == null || model.getOverlay() != null || !(fragment.getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) fragment.getView();
        TextView overlay = new TextView(root.getContext());
        overlay.setText(model.getText());
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setGravity(Gravity.CENTER);
        // 24 dp in pixels: on a screen with density 2.0 this is 48 px on each side.
        int padding = (int) (24 * root.getResources().getDisplayMetrics().density);
        overlay.setPadding(padding, padding, padding, padding);
        overlay.setOnClickListener(v -> dismissTutorial(model));
        // Added last and filling the parent, so it draws above the fragment's other children and
        // receives the taps meant for them.
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Recorded after adding, so dismissTutorial can find and remove this exact view.
        model.setOverlay(overlay);
    }

    public static void dismissTutorial(@Nullable PETutorialUIModel model) {
        if (model == null || model.getOverlay() == null) {
            return;
        }
        View overlay = model.getOverlay();
        // Skips removal for a view that is already detached; the model is cleared either way.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        model.setOverlay(null);
    }
}
