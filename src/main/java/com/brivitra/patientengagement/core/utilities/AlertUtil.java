/*
 * Builds alert dialog fragments whose title, message and button texts live in the fragment's
 * arguments, while the theme and button listeners are held in fields. A caller gets a fragment
 * from createAlertDialog, adds buttons with the setters, then shows it. onCreateDialog builds an
 * AlertDialog with only the buttons whose text was set. onStart recolors those buttons with the
 * theme's tint once the dialog exists.
 */
package com.brivitra.patientengagement.core.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * Builds themed alert dialogs.
 */
public final class AlertUtil {

    private static final String KEY_TITLE = "AlertUtil.KEY_TITLE";
    private static final String KEY_MESSAGE = "AlertUtil.KEY_MESSAGE";
    private static final String KEY_POSITIVE_TEXT = "AlertUtil.KEY_POSITIVE_TEXT";
    private static final String KEY_NEGATIVE_TEXT = "AlertUtil.KEY_NEGATIVE_TEXT";

    private AlertUtil() {
    }

    /**
     * @param theme      colors the buttons with its tint color; null leaves the default colors
     * @param cancelable whether back or a tap outside closes the dialog
     */
    @NonNull
    public static AlertDialogFragment createAlertDialog(@NonNull Context context, @Nullable IPETheme theme,
                                                        @Nullable String title, @Nullable String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        // Set on the nested class's private field, which the enclosing class can reach; the theme
        // is not stored in the arguments.
        fragment.theme = theme;
        return fragment;
    }

    /**
     * An alert dialog with a title, a message and up to two buttons.
     */
    public static class AlertDialogFragment extends DialogFragment {

        @Nullable
        private IPETheme theme;
        /**
         * Passed to the builder as given; a null listener still adds a button, and AlertDialog
         * closes the dialog when it is tapped.
         */
        @Nullable
        private DialogInterface.OnClickListener positiveListener;
        @Nullable
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Adds the positive button with the default text.
         */
        public void setPositiveButton(@NonNull Context context, @Nullable DialogInterface.OnClickListener listener) {
            // Uses the app's own OK string rather than the platform's.
            setPositiveButton(context.getString(R.string.wp_core_alert_ok), listener);
        }

        public void setPositiveButton(@NonNull String text, @Nullable DialogInterface.OnClickListener listener) {
            // Writes into the arguments from createAlertDialog, so it must be called on a fragment
            // made there, since requireArguments throws otherwise. It must also come before the
            // dialog is built, because onCreateDialog reads the text only then.
            requireArguments().putString(KEY_POSITIVE_TEXT, text);
            positiveListener = listener;
        }

        public void setNegativeButton(@NonNull String text, @Nullable DialogInterface.OnClickListener listener) {
            requireArguments().putString(KEY_NEGATIVE_TEXT, text);
            negativeListener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString(KEY_TITLE))
                    .setMessage(args.getString(KEY_MESSAGE));
            // A button appears only when its text was set; a fragment with no setter calls shows
            // the title and message with no buttons.
            if (args.getString(KEY_POSITIVE_TEXT) != null) {
                builder.setPositiveButton(args.getString(KEY_POSITIVE_TEXT), positiveListener);
            }
            if (args.getString(KEY_NEGATIVE_TEXT) != null) {
                builder.setNegativeButton(args.getString(KEY_NEGATIVE_TEXT), negativeListener);
            }
            return builder.create();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The buttons exist only once the dialog is shown, which is why coloring happens in
            // onStart rather than onCreateDialog; a null theme leaves the platform colors.
            if (theme != null && getDialog() instanceof AlertDialog) {
                int color = theme.getBrandedColor(requireContext(), IPETheme.BrandedColor.TINT_COLOR);
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) getDialog()).getButton(which);
                    // getButton gives null for a button that was never added, such as the negative
                    // one when only setPositiveButton was called.
                    if (button != null) {
                        button.setTextColor(color);
                    }
                }
            }
        }
    }
}
