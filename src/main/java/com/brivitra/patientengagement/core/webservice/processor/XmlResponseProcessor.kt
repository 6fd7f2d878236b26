/*
 * Parses an XML reply with Android's pull parser. After handling the headers, it skips to the
 * first start tag, creates the target through its no-argument constructor and lets that object
 * parse itself from the root.
 */
package com.brivitra.patientengagement.core.webservice.processor

import android.util.Xml
import com.brivitra.patientengagement.core.session.UserContext
import epic.mychart.android.library.custominterfaces.XmlParsable
import org.xmlpull.v1.XmlPullParser

import java.io.InputStream

/**
 * Reads an XML body into a new instance of the given XmlParsable class, which parses from the
 * root element to its end. A body without elements gives null.
 */
class XmlResponseProcessor<T>(private val type: Class<T>, context: UserContext?) : MyChartResponseProcessor<T>(context)
{
    override val mimeType: String?
        get() = "text/xml"

    override fun getResponse(
        data: InputStream?,
        headerFields: MutableMap<String?, MutableList<String?>?>?): T?
    {
        storeAuthenticator(headerFields)
        if (data == null)
        {
            return null
        }
        val parser = Xml.newPullParser()
        parser.setInput(data, "UTF-8")
        var eventType = parser.eventType
        // Skips whatever comes before the root, such as whitespace; a body with no element runs on
        // to END_DOCUMENT.
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT)
        {
            eventType = parser.next()
        }
        if (eventType == XmlPullParser.END_DOCUMENT)
        {
            return null
        }
        // Reflection needs a no-argument constructor; a class without one throws, and WebService
        // reports that as a failure.
        val result = type.getDeclaredConstructor().newInstance()
        (result as XmlParsable).parse(parser, parser.name)
        return result
    }
}
