/*
 * Reads an allergy's name from a pull parser positioned on the allergy element.
 */
package epic.mychart.android.library.healthsummary;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.utilities.XmlParsingUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An allergy read from XML.
 */
public class Allergy implements XmlParsable {

    private String name;

    @Override
    public void parse(XmlPullParser parser, String nameSpace) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (XmlParsingUtil.isInsideElement(parser, eventType, nameSpace)) {
            // Any Name start tag inside the element matches, case-insensitively and at any depth,
            // so the last one wins; with none, name stays null.
            if (eventType == XmlPullParser.START_TAG && XmlParsingUtil.getElementName(parser).equalsIgnoreCase("Name")) {
                name = parser.nextText();
            }
            eventType = parser.next();
        }
    }

    public String getName() {
        return name;
    }
}
