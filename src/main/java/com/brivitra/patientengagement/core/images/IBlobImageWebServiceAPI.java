/*
 * Declares the provider blob photo request. @Context marks the session argument that supplies the
 * URL, token and headers, and each @Parameter argument is sent as a named request parameter by the
 * implementation.
 */
package com.brivitra.patientengagement.core.images;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.annotation.Context;
import com.brivitra.patientengagement.core.webservice.annotation.Parameter;
import com.brivitra.patientengagement.core.webservice.annotation.WebRequest;

interface IBlobImageWebServiceAPI {

    @WebRequest
    IWebService<ProviderBlobPhotoResponse> getProviderBlobPhoto(@Context PatientContext patientContext, @Parameter String serID, @Parameter String organizationID, @Parameter boolean isExternal, @Parameter boolean isSerIDEncrypted, @Parameter boolean requestBlobResourceTicketInsteadOfBytes);
}
