package epic.mychart.android.library.healthsummary;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.utilities.XmlParsingUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A class that can parse allergies from an XmlPullParser.
 */
public class AllergyXmlParser implements XmlParsable {

    /**
     * The list is cleared whenever an allergies element is found, so the last such element in the
     * input wins.
     */
    private ArrayList<Allergy> allergies = new ArrayList<>();

    @Override
    public void parse(XmlPullParser parser, String nameSpace)
            throws XmlPullParserException, IOException {
        // Emulate DOM parsing by walking through each start element one at a time
        int eventType = parser.next();
        // The loop runs until the parser leaves its starting element. Only start tags named
        // allergies, in any letter case, are handled; all other tags are skipped.
        while (XmlParsingUtil.isInsideElement(parser, eventType, nameSpace)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlParsingUtil.getElementName(parser);
                if (tagName.equalsIgnoreCase("allergies")) {
                    allergies.clear();
                    allergies.addAll(XmlParsingUtil.parseList(parser,
                            "Allergy", "Allergies", Allergy.class).getList());
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Gets the parsed allergies.
     *
     * @return The allergies.
     */
    public ArrayList<Allergy> getAllergies() {
        // Returns the parser's own list, so a later parse changes what earlier callers hold.
        return allergies;
    }

}
