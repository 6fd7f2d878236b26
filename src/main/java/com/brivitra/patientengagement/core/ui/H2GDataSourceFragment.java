/*
 * Dialog listing, one per line, the names of the organizations some data comes from. newInstance
 * packs the list and options into the fragment's arguments, and onCreateDialog reads them back
 * each time the dialog is built. Because the arguments are kept with the fragment, the content
 * survives fragment recreation. The list can be limited to external organizations and followed by
 * a disclaimer, and a single OK button closes the dialog.
 */
package com.brivitra.patientengagement.core.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists the organizations some data comes from.
 */
public class H2GDataSourceFragment extends DialogFragment {

    private static final String KEY_ORGANIZATIONS = "H2GDataSourceFragment.KEY_ORGANIZATIONS";
    private static final String KEY_TITLE = "H2GDataSourceFragment.KEY_TITLE";
    private static final String KEY_EXTERNAL_ONLY = "H2GDataSourceFragment.KEY_EXTERNAL_ONLY";
    private static final String KEY_SHOW_DISCLAIMER = "H2GDataSourceFragment.KEY_SHOW_DISCLAIMER";

    /**
     * @param externalOnly   list only the organizations outside the user's own
     * @param cancelable     whether a tap outside or back closes the dialog
     * @param showDisclaimer add the note that other organizations' data may be incomplete
     */
    public static H2GDataSourceFragment newInstance(List<PEOrganizationInfo> organizations, @Nullable String title,
                                                    boolean externalOnly, boolean cancelable, boolean showDisclaimer) {
        Bundle args = new Bundle();
        // Copied into an ArrayList, which is Serializable where the List interface is not, and
        // which later changes to the caller's list cannot reach.
        args.putSerializable(KEY_ORGANIZATIONS, new ArrayList<>(organizations));
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_EXTERNAL_ONLY, externalOnly);
        args.putBoolean(KEY_SHOW_DISCLAIMER, showDisclaimer);
        H2GDataSourceFragment fragment = new H2GDataSourceFragment();
        fragment.setArguments(args);
        // Cancelability is fragment state rather than an argument; DialogFragment applies it to
        // the dialog it creates.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A missing list leaves the message empty apart from any disclaimer, rather than failing.
        List<PEOrganizationInfo> organizations = (List<PEOrganizationInfo>) args.getSerializable(KEY_ORGANIZATIONS);
        boolean externalOnly = args.getBoolean(KEY_EXTERNAL_ONLY);
        StringBuilder message = new StringBuilder();
        if (organizations != null) {
            for (PEOrganizationInfo organization : organizations) {
                // With externalOnly set, organizations whose isExternal is false are skipped and
                // never add a separator.
                if (externalOnly && !organization.isExternal()) {
                    continue;
                }
                // The separator goes before every name but the first, so with names A, B and C
                // kept the message is "A\nB\nC", with no trailing newline.
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(organization.getOrganizationName());
            }
        }
        // A blank line separates the disclaimer from the names.
        if (args.getBoolean(KEY_SHOW_DISCLAIMER)) {
            message.append("\n\n").append(getString(R.string.wp_core_data_source_disclaimer));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
