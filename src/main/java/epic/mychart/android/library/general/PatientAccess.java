/*
 * Wraps one patient from the login reply as an IPEPatient that also reports a position index. The
 * index comes from the constructor's caller, not from the reply, and CommunityManager puts it into
 * request paths. Security points, the Interconnect URL and the current encounter are copied once
 * at construction.
 */
package epic.mychart.android.library.general;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.authentication.login.models.Encounter;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A patient whose record the signed-in user may open.
 */
public class PatientAccess implements IPEPatient, IPEPatientIndex {

    private final String accountId;
    private final int patientIndex;
    private final boolean isDefault;
    private final Set<String> securityPoints = new HashSet<>();
    /**
     * Only the Interconnect entry is filled; other UrlType values read as null.
     */
    private final Map<UrlType, String> webServiceUrls = new EnumMap<>(UrlType.class);
    @Nullable
    private final Encounter currentEncounter;

    public PatientAccess(com.brivitra.patientengagement.authentication.login.models.PatientAccess patient, int patientIndex) {
        accountId = patient.getAccountId();
        this.patientIndex = patientIndex;
        isDefault = patient.isDefault();
        // addAll throws NullPointerException if the reply gives no security point collection.
        securityPoints.addAll(patient.getSecurityPoints());
        webServiceUrls.put(UrlType.Interconnect, patient.getWebServiceUrl());
        currentEncounter = patient.getCurrentEncounter();
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * @return whether this patient is selected by default after login
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * @return the patient's current hospital encounter, or null when the patient is not in hospital
     */
    @Nullable
    public Encounter getCurrentEncounter() {
        return currentEncounter;
    }

    @Override
    public String getWebServiceUrl(UrlType urlType) {
        return webServiceUrls.get(urlType);
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // Exact, case-sensitive match against this patient's own points, kept apart from the
        // user's points in AuthenticateResponse.
        return securityPoints.contains(securityPoint);
    }

    /**
     * The patient's record id, which is the account id that patient selection matches.
     */
    @Override
    public String getWPRID() {
        // Returns the same value as getAccountId, so code that matches patients by WPRID compares
        // account ids.
        return accountId;
    }

    @Override
    public int getPatientIndex() {
        return patientIndex;
    }
}
