package com.brivitra.patientengagement.core.utilities.blob;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.annotation.Context;
import com.brivitra.patientengagement.core.webservice.annotation.Parameter;
import com.brivitra.patientengagement.core.webservice.annotation.WebRequest;

/**
 * Requests for the bytes of a blob resource.
 */
public interface IBlobResourceWebServiceAPI {

    /**
     * A blob resource of the user, named by its id.
     */
    @WebRequest
    IWebService<byte[]> getUserBlobResource(@Context UserContext userContext, @Parameter String blobResourceID, @Parameter String organizationID);

    /**
     * A blob resource of the patient, named by a ticket the server issued for it.
     */
    @WebRequest
    IWebService<byte[]> getPatientBlobResource(@Context PatientContext patientContext, @Parameter String ticket, @Parameter String organizationID);
}
