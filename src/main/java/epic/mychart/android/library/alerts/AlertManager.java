/*
 * Holds one shared AlertManager, created when the class loads and reached only through
 * getInstance, through which callers ask for a given patient's alerts to be refreshed.
 */
package epic.mychart.android.library.alerts;

import android.content.Context;

import com.brivitra.patientengagement.core.session.IPEPatient;

/**
 * Keeps the alerts of the selected patient up to date.
 */
public final class AlertManager {

    private static final AlertManager INSTANCE = new AlertManager();

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return INSTANCE;
    }

    public void refreshAlerts(Context context, IPEPatient patient) {
    }
}
