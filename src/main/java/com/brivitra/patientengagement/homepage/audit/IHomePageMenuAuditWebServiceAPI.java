/*
 * Declares the audit request: the context supplies the session, while the device source and the
 * event array are sent. GeneratedHomePageMenuAuditWebServiceAPI provides the implementation that
 * getApi returns.
 */
package com.brivitra.patientengagement.homepage.audit;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.annotation.Context;
import com.brivitra.patientengagement.core.webservice.annotation.Parameter;
import com.brivitra.patientengagement.core.webservice.annotation.WebRequest;

/**
 * The request that records a batch of home page menu events on the server.
 */
public interface IHomePageMenuAuditWebServiceAPI {

    @WebRequest
    IWebService<byte[]> auditMenuActions(@Context UserContext userContext, @Parameter String deviceSource, @Parameter HomePageMenuAuditEvent[] events);
}
