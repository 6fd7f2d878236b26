/*
 * Fragment that shows only the medications title, built in code rather than inflated from a
 * layout.
 */
package epic.mychart.android.library.medications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import epic.mychart.android.library.R;

/**
 * The patient's medications list.
 */
public class MedicationsFragment extends Fragment {

    public static MedicationsFragment newInstance() {
        return new MedicationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view ignores container and is not attached to it, and the inflater supplies only the
        // context; newInstance sets no arguments, so no Bundle is needed.
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(R.string.wp_lib_medications_title);
        return titleView;
    }
}
