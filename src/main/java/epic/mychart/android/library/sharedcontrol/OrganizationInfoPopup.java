/*
 * newInstance copies each organization's name into the fragment arguments, and onCreateDialog
 * builds a read-only list dialog from them. Keeping only strings in the arguments lets the dialog
 * be rebuilt from them after the fragment is recreated.
 */
package epic.mychart.android.library.sharedcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists organizations by name under a title.
 */
public class OrganizationInfoPopup extends DialogFragment {

    private static final String TITLE = "title";
    private static final String NAMES = "names";

    public static OrganizationInfoPopup newInstance(List<OrganizationInfo> organizations, String title) {
        // Names keep the input's order and its duplicates. An empty list gives a titled dialog
        // with no rows.
        ArrayList<String> names = new ArrayList<>();
        for (OrganizationInfo organization : organizations) {
            names.add(organization.getOrganizationName());
        }
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putStringArrayList(NAMES, names);
        OrganizationInfoPopup popup = new OrganizationInfoPopup();
        popup.setArguments(args);
        return popup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        List<String> names = args.getStringArrayList(NAMES);
        // No item listener is set, so the names are for reading only. The OK button, also without
        // a listener, just closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setItems(names.toArray(new String[0]), null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
