/*
 * Returns a web response body as raw bytes, after handing the headers to the base class so that
 * any authenticator token in them is stored; it reports an empty mimeType.
 */
package com.brivitra.patientengagement.core.webservice.processor

import com.brivitra.patientengagement.core.session.UserContext

import java.io.InputStream

class DataResponseProcessor<T> : MyChartResponseProcessor<T>
{
    constructor(context: UserContext) : super(context)

    override val mimeType: String?
        get() = ""

    @Suppress("UNCHECKED_CAST")
    override fun getResponse(
        data: InputStream?,
        headerFields: MutableMap<String?, MutableList<String?>?>?): T?
    {
        storeAuthenticator(headerFields)
        if (data != null)
        {
            // The cast to T is not checked at runtime, so callers should use ByteArray as T; any
            // other T fails only where the caller uses the value.
            return data.readBytes() as T?
        }
        return null
    }
}
