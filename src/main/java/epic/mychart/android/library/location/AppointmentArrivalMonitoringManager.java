/*
 * Reads the monitored appointment's csn from a private SharedPreferences file and wraps it in a
 * MonitoredForArrivalAppointment.
 */
package epic.mychart.android.library.location;

import android.content.Context;

import androidx.annotation.Nullable;

import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;

/**
 * The appointment whose arrival is being watched, if any.
 */
public final class AppointmentArrivalMonitoringManager {

    private static final String PREFS_NAME = "AppointmentArrivalMonitoring";
    private static final String KEY_CSN = "MonitoredAppointmentCsn";

    private AppointmentArrivalMonitoringManager() {
    }

    @Nullable
    public static MonitoredForArrivalAppointment getMonitoredAppointment(Context context) {
        String csn = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CSN, null);
        // A missing key gives null, meaning no appointment is monitored; this class only reads the
        // value and never stores it.
        return csn == null ? null : new MonitoredForArrivalAppointment(csn);
    }
}
