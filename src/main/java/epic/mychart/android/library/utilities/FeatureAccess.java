/*
 * Holds the signed-in session in static fields shared by every caller. Login sets the server and
 * response and empties the patient list. onPatientsLoaded then fills the list and picks the
 * default selection, and endSession wipes all four fields. Patients are looked up by list index,
 * with -1 meaning the user's own record, found by account id. Security points, feature flags and
 * the user, patient and encounter contexts are answered from the selected patient or the response.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

import com.brivitra.patientengagement.authentication.login.models.Encounter;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.webapp.WebAppChecker;

/**
 * The signed-in session: the organization's web server, the authenticate response, the patients
 * the user can act for and the selected one (-1 is the user). Without a session every check is
 * false and every getter null.
 */
public final class FeatureAccess {

    /**
     * Null when no one is signed in, or when the chosen phonebook entry was not a WebServer.
     */
    private static WebServer sWebServer;
    private static AuthenticateResponse sAuthenticateResponse;
    private static final List<PatientAccess> sPatientAccessList = new ArrayList<>();
    /**
     * -1 stands for the user, not a list position.
     */
    private static int sSelectedPatientIndex = -1;

    private FeatureAccess() {
    }

    public static void onInitialLoginCompleted(Context context,
                                               com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse authenticateResponse,
                                               IAuthenticationComponentAPI.IPhonebookEntry selectedServer,
                                               IAuthenticationComponentAPI.LoginRequest.AuthType authType) {
        // An entry of any other type leaves the server null, which keeps isSessionActive false
        // even though the response is set.
        sWebServer = selectedServer instanceof WebServer ? (WebServer) selectedServer : null;
        sAuthenticateResponse = new AuthenticateResponse(authenticateResponse);
        // Patients from any earlier login are dropped; they return only through onPatientsLoaded.
        sPatientAccessList.clear();
        sSelectedPatientIndex = -1;
    }

    /**
     * Keeps the patients and selects the default one, or the user when the user is the default.
     */
    public static void onPatientsLoaded(List<com.brivitra.patientengagement.authentication.login.models.PatientAccess> patients) {
        sPatientAccessList.clear();
        sSelectedPatientIndex = -1;
        for (com.brivitra.patientengagement.authentication.login.models.PatientAccess patient : patients) {
            // Each patient gets its list position as it is added (0, 1, 2 and so on), which
            // matches the index getPatient uses.
            sPatientAccessList.add(new PatientAccess(patient, sPatientAccessList.size()));
        }
        // When the response marks the user as default, the selection stays -1. With no response,
        // the list is searched.
        if (sAuthenticateResponse != null && sAuthenticateResponse.isSelfDefault()) {
            return;
        }
        // The first patient marked default wins. If none is marked, the selection stays -1, the
        // user.
        for (int i = 0; i < sPatientAccessList.size(); i++) {
            if (sPatientAccessList.get(i).isDefault()) {
                sSelectedPatientIndex = i;
                return;
            }
        }
    }

    public static boolean isSessionActive() {
        // Both fields must be set; endSession clears both.
        return sWebServer != null && sAuthenticateResponse != null;
    }

    public static void endSession() {
        sWebServer = null;
        sAuthenticateResponse = null;
        sPatientAccessList.clear();
        sSelectedPatientIndex = -1;
    }

    public static WebServer getWebServer() {
        return sWebServer;
    }

    public static AuthenticateResponse getAuthenticateResponse() {
        return sAuthenticateResponse;
    }

    public static String getUsername() {
        return sAuthenticateResponse == null ? null : sAuthenticateResponse.getUsername();
    }

    public static String getAccountId() {
        return sAuthenticateResponse == null ? null : sAuthenticateResponse.getAccountId();
    }

    public static List<PatientAccess> getPatientAccessList() {
        return sPatientAccessList;
    }

    /**
     * @return the patient at the index, or for -1 the user's own patient record, or null
     */
    public static IPEPatient getPatient(int index) {
        // -1 is resolved by matching the response's account id against each patient's. With no
        // response or no match the result is null, even when patients exist.
        if (index == -1) {
            String accountId = getAccountId();
            for (PatientAccess access : sPatientAccessList) {
                if (accountId != null && accountId.equals(access.getAccountId())) {
                    return access;
                }
            }
            return null;
        }
        // Any other out-of-range index, including negatives other than -1, gives null instead of
        // an exception.
        return index >= 0 && index < sPatientAccessList.size() ? sPatientAccessList.get(index) : null;
    }

    public static int getSelectedPatientIndex() {
        return sSelectedPatientIndex;
    }

    public static void setSelectedPatientIndex(Context context, int index) {
        // The index is stored as given. One outside the list makes getSelectedPatient return null,
        // while -1 selects the user's own record.
        sSelectedPatientIndex = index;
    }

    public static IPEPatient getSelectedPatient() {
        return getPatient(sSelectedPatientIndex);
    }

    /**
     * @return whether the user can act for someone other than themselves
     */
    public static boolean hasProxySubjects() {
        String accountId = getAccountId();
        for (PatientAccess access : sPatientAccessList) {
            // With no account id, every patient counts as someone else, so any non-empty list
            // gives true. With an id, only a patient with a different account id counts.
            if (accountId == null || !accountId.equals(access.getAccountId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the selected patient is someone other than the user
     */
    public static boolean isProxy() {
        IPEPatient patient = getSelectedPatient();
        // Compares the selected patient's account id with the user's. With the selection at -1 the
        // user's own record comes back, so the result is false.
        return patient instanceof PatientAccess
                && !((PatientAccess) patient).getAccountId().equals(getAccountId());
    }

    public static UserContext getUserContext() {
        return ContextProvider.getInstance().getUserContext(sWebServer, sAuthenticateResponse);
    }

    public static PatientContext getPatientContext() {
        return ContextProvider.getInstance().getPatientContext(sWebServer, sAuthenticateResponse, getSelectedPatient());
    }

    /**
     * @return the selected patient's current hospital encounter, or null when there is none
     */
    public static EncounterContext getEncounterContext() {
        IPEPatient patient = getSelectedPatient();
        // Needs both a current encounter and an active session. The context carries the server,
        // the response, the patient and the encounter's getCsn and getDepartment values.
        Encounter encounter = patient instanceof PatientAccess ? ((PatientAccess) patient).getCurrentEncounter() : null;
        if (encounter == null || !isSessionActive()) {
            return null;
        }
        return new EncounterContext(sWebServer, sAuthenticateResponse, patient, encounter.getCsn(), encounter.getDepartment());
    }

    public static IPETheme getTheme() {
        return sWebServer == null ? null : sWebServer.getTheme();
    }

    /**
     * @return whether the selected patient, or the user when none is selected, has the point
     */
    public static boolean hasSecurityPoint(String securityPoint) {
        IPEPatient patient = getSelectedPatient();
        // A selected patient decides alone, even when the response would grant the point. The
        // response answers only when getSelectedPatient finds no patient.
        if (patient != null) {
            return patient.hasSecurityPoint(securityPoint);
        }
        return sAuthenticateResponse != null && sAuthenticateResponse.hasSecurityPoint(securityPoint);
    }

    public static boolean isFeatureAvailable(AuthenticateResponse.Available2017Features feature) {
        // This check and the two below are all false when no response is held.
        return sAuthenticateResponse != null && sAuthenticateResponse.isFeatureAvailable(feature);
    }

    public static boolean hasAvailable2019Feature(AuthenticateResponse.Available2019Features feature) {
        return sAuthenticateResponse != null && sAuthenticateResponse.isFeatureAvailable(feature);
    }

    public static boolean hasAvailable2023Feature(AuthenticateResponse.Available2023Features feature) {
        return sAuthenticateResponse != null && sAuthenticateResponse.isFeatureAvailable(feature);
    }

    /**
     * @return the organization's web server, whose settings say whether its web app is available
     */
    public static WebServer getWebAppSettings() {
        // Returns the same object as getWebServer.
        return sWebServer;
    }

    public static boolean isMedicationsWebViewEnabled() {
        // WebAppChecker is asked only when the session is active, because && stops at the first
        // false.
        return isSessionActive() && WebAppChecker.isWebAppAvailable();
    }

    public static boolean hasMedicationsWebViewAccess() {
        // Answers for the selected patient, or for the user when none is found, as
        // hasSecurityPoint does.
        return hasSecurityPoint("MEDSLIST");
    }
}
