/*
 * Builds the intent that opens online check-in for one appointment, carrying its CSN,
 * organization, patient id, notification flag and launch source, and gives TitledActivity the
 * check-in title.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * Online check-in for an appointment.
 */
public class WebCheckInOnlineActivity extends TitledActivity {

    /**
     * These key strings are the same as FutureAppointmentFragment's, so both appointment screens
     * use one set of names for the same values.
     */
    public static final String EXTRA_APPOINTMENT_CSN = "appointmentCsn";
    public static final String EXTRA_ORGANIZATION = "organization";
    public static final String EXTRA_PATIENT_ID = "patientId";
    public static final String EXTRA_FROM_NOTIFICATION = "fromNotification";
    public static final String EXTRA_LAUNCH_SOURCE = "launchSource";

    /**
     * The parameter order differs from FutureAppointmentFragment.makeIntent: here organization and
     * patient id come before fromNotification, so moving calls between the two needs care.
     */
    public static Intent makeIntent(Context context, String appointmentCsn, OrganizationInfo organization,
                                    String patientId, boolean fromNotification, String launchSource) {
        Intent intent = new Intent(context, WebCheckInOnlineActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT_CSN, appointmentCsn);
        intent.putExtra(EXTRA_ORGANIZATION, organization);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, fromNotification);
        intent.putExtra(EXTRA_LAUNCH_SOURCE, launchSource);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_echeckin_title;
    }
}
