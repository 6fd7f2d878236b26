/*
 * Shows an upcoming appointment. makeIntent packs the appointment CSN, notification flag,
 * organization, patient id and launch source into an intent for FutureAppointmentActivity, which
 * hands that extras bundle to newInstance as the fragment's arguments. The EXTRA_ keys therefore
 * serve as both intent keys and argument keys, and readers must use the same names.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The details of an upcoming appointment.
 */
public class FutureAppointmentFragment extends Fragment {

    public static final String EXTRA_APPOINTMENT_CSN = "appointmentCsn";
    public static final String EXTRA_FROM_NOTIFICATION = "fromNotification";
    public static final String EXTRA_ORGANIZATION = "organization";
    public static final String EXTRA_PATIENT_ID = "patientId";
    public static final String EXTRA_LAUNCH_SOURCE = "launchSource";

    /**
     * Makes an intent that opens the appointment's details in their own screen.
     */
    public static Intent makeIntent(Context context, String appointmentCsn, boolean fromNotification,
                                    OrganizationInfo organization, String patientId, String launchSource) {
        Intent intent = new Intent(context, FutureAppointmentActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT_CSN, appointmentCsn);
        // Stored as a boolean extra, so a reader that defaults to false cannot tell a missing flag
        // from false.
        intent.putExtra(EXTRA_FROM_NOTIFICATION, fromNotification);
        intent.putExtra(EXTRA_ORGANIZATION, organization);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_LAUNCH_SOURCE, launchSource);
        return intent;
    }

    /**
     * Keeps the bundle as arguments rather than in fields, so the framework can rebuild the
     * fragment with them after recreation.
     */
    public static FutureAppointmentFragment newInstance(Bundle arguments) {
        FutureAppointmentFragment fragment = new FutureAppointmentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is a single TextView with the title; the arguments are not read here.
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(R.string.wp_lib_future_appointment_title);
        return titleView;
    }
}
