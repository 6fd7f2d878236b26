/*
 * Answers whether the selected patient may schedule by checking the MAKEAPPT security point
 * through FeatureAccess.
 */
package epic.mychart.android.library.appointments.Services;

import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * Appointment requests to the organization's server.
 */
public final class AppointmentService {

    private AppointmentService() {
    }

    /**
     * @return whether the selected patient may schedule appointments
     */
    public static boolean hasSchedulingAccess() {
        return FeatureAccess.hasSecurityPoint("MAKEAPPT");
    }
}
