package com.brivitra.patientengagement.core.webservice.processor

import java.io.InputStream

/**
 * Turns the body of a reply into a T.
 */
interface IWebResponseProcessor<T>
{
    /**
     * The media type asked for in the Accept header; empty asks for none.
     */
    val mimeType: String?

    fun getResponse(
        data: InputStream?,
        headerFields: MutableMap<String?, MutableList<String?>?>?): T?
}
