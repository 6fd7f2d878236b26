/*
 * Builds the save and fetch requests for personal notes; HealthSummaryLoader calls methods of
 * these names on PersonalNotesServices.getInstance() and then runs them.
 */
package epic.mychart.android.library.healthsummary;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;

/**
 * Creates the personal notes web service requests.
 */
public interface PersonalNotesServiceFactory {

    IWebService<PersonalNotesSaveResponse> createSaveRequest(PatientContext context, PersonalNotesData personalNotesData);

    IWebService<PersonalNotesResponse> createGetRequest(PatientContext context, PersonalNoteType type);
}
