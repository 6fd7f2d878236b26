package epic.mychart.android.library.healthsummary;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.utilities.XmlParsingUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A class that can parse current health issues from an XmlPullParser.
 */
public class HealthIssueXmlParser implements XmlParsable {

    /**
     * The list is cleared whenever a currenthealthissues element is found, so the last such
     * element in the input wins.
     */
    private ArrayList<HealthIssue> healthIssues = new ArrayList<>();

    @Override
    public void parse(XmlPullParser parser, String nameSpace)
            throws XmlPullParserException, IOException {
        // Emulate DOM parsing by walking through each start element one at a time
        int eventType = parser.next();
        // Only start tags named currenthealthissues, in any letter case, are handled. The loop
        // ends when the parser leaves its starting element.
        while (XmlParsingUtil.isInsideElement(parser, eventType, nameSpace)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlParsingUtil.getElementName(parser);
                if (tagName.equalsIgnoreCase("currenthealthissues")) {
                    healthIssues.clear();
                    healthIssues.addAll(XmlParsingUtil.parseList(parser,
                            "CurrentHealthIssue", "CurrentHealthIssues", HealthIssue.class).getList());
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Gets the parsed health issues.
     *
     * @return The health issues.
     */
    public ArrayList<HealthIssue> getHealthIssues() {
        // Returns the parser's own list rather than a copy.
        return healthIssues;
    }

}
