/*
 * Walks the reply's child elements and routes them: HealthIssues goes to a HealthIssueXmlParser
 * held as a field, and FailedOrganizations goes to HealthIssue.parseOrganizations. getHealthIssues
 * forwards to that same parser field, so call it after parse.
 */
package epic.mychart.android.library.healthsummary;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.XmlParsingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The health issues reply: the issues (read by HealthIssueXmlParser from the HealthIssues element)
 * and the organizations whose data failed to load (the FailedOrganizations element).
 */
public class HealthIssuesResponse implements XmlParsable {

    private final HealthIssueXmlParser healthIssueParser = new HealthIssueXmlParser();
    /**
     * Stays an empty list when the reply has no FailedOrganizations element, so callers need no
     * null check.
     */
    private List<OrganizationInfo> failedOrganizations = new ArrayList<>();

    @Override
    public void parse(XmlPullParser parser, String nameSpace) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (XmlParsingUtil.isInsideElement(parser, eventType, nameSpace)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlParsingUtil.getElementName(parser);
                if (tagName.equalsIgnoreCase("HealthIssues")) {
                    healthIssueParser.parse(parser, tagName);
                } else if (tagName.equalsIgnoreCase("FailedOrganizations")) {
                    // Each failed organization carries only its name, since parseOrganizations
                    // sets nothing else.
                    failedOrganizations = HealthIssue.parseOrganizations(parser, tagName);
                }
            }
            eventType = parser.next();
        }
    }

    public List<HealthIssue> getHealthIssues() {
        return healthIssueParser.getHealthIssues();
    }

    public List<OrganizationInfo> getFailedOrganizations() {
        return failedOrganizations;
    }
}
