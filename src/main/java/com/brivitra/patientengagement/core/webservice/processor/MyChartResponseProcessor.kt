package com.brivitra.patientengagement.core.webservice.processor

import android.os.Handler
import android.os.Looper

import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.core.webservice.annotation.TokenType

/**
 * An abstract response processor base class to handle all webservice responses that come from MyChart servers.
 * This class stores authentication tokens for MyChart
 */
abstract class MyChartResponseProcessor<T>() : IWebResponseProcessor<T>
{

    private var userContext: UserContext? = null

    companion object
    {
        private fun setUserToken(processor: MyChartResponseProcessor<*>, token: String?)
        {
            if (processor.userContext != null && processor.userContext!!.user != null)
            {
                processor.userContext!!.user!!.setToken(token, TokenType.MyChart)
            }
        }
    }

    constructor(context: UserContext?) : this()
    {
        userContext = context
    }

    /**
     * Get the authenticator off of response headers. Returns null if it doesn't exist.
     */
    private fun getAuthenticator(headerFields: MutableMap<String?, MutableList<String?>?>?): String?
    {
        // Only the first X-Epic-Authenticator value is used. A null map, a missing key or an empty
        // list gives null.
        if (headerFields != null && headerFields.containsKey("X-Epic-Authenticator"))
        {
            val authenticatorField: MutableList<String?>? = headerFields["X-Epic-Authenticator"]
            if (authenticatorField != null && authenticatorField.isNotEmpty())
            {
                return authenticatorField[0]
            }
        }

        return null
    }

    /**
     * Store the authentication token from a MyChart request onto the user
     */
    fun storeAuthenticator(headerFields: MutableMap<String?, MutableList<String?>?>?)
    {
        val token: String? = getAuthenticator(headerFields)
        // A missing or empty header leaves the user's stored token unchanged.
        if (!StringUtils.isNullOrEmpty(token)
            && userContext != null && userContext!!.user != null)
        {
            //Run on UI thread
            val handler = Handler(Looper.getMainLooper())
            // setToken runs later on the main thread. setUserToken checks the context and user
            // again because they are read at that point.
            handler.post { setUserToken(this@MyChartResponseProcessor, token) }
        }
    }
}
