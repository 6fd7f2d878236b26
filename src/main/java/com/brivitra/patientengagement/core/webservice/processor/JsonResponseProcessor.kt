/*
 * Passes the reply headers to storeAuthenticator before touching the body, then reads the body as
 * UTF-8 into the class given at construction.
 */
package com.brivitra.patientengagement.core.webservice.processor

import com.brivitra.patientengagement.core.session.UserContext
import com.google.gson.Gson

import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * Reads a JSON body into the given class with Gson. An empty body gives null.
 */
class JsonResponseProcessor<T>(private val type: Class<T>, context: UserContext?) : MyChartResponseProcessor<T>(context)
{
    override val mimeType: String?
        get() = "application/json"

    override fun getResponse(
        data: InputStream?,
        headerFields: MutableMap<String?, MutableList<String?>?>?): T?
    {
        // Headers are handled first, so this work happens even when there is no body.
        storeAuthenticator(headerFields)
        if (data == null)
        {
            return null
        }
        // The reader is not closed here; WebService closes the underlying stream after this
        // returns.
        return Gson().fromJson(InputStreamReader(data, StandardCharsets.UTF_8), type)
    }
}
