/*
 * Builds a health issue by walking XML events from a pull parser. Simple child elements fill the
 * fields, and an Organizations element is handed to parseOrganizations, which HealthIssuesResponse
 * also uses for its failed-organization list. Fields absent from the XML keep their defaults: null
 * strings and date, RECONCILED status and an empty organization list.
 */
package epic.mychart.android.library.healthsummary;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParsingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A current health issue of the patient, read from XML.
 */
public class HealthIssue implements XmlParsable, IHealthSummaryPatientUpdate {

    private String id;
    private String name;
    private Date notedDate;
    private String details;
    private UpdateStatus updateStatus = UpdateStatus.RECONCILED;
    private List<OrganizationInfo> organizations = new ArrayList<>();

    @Override
    public void parse(XmlPullParser parser, String nameSpace) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (XmlParsingUtil.isInsideElement(parser, eventType, nameSpace)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlParsingUtil.getElementName(parser);
                if (tagName.equalsIgnoreCase("ID")) {
                    id = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Name")) {
                    name = parser.nextText();
                } else if (tagName.equalsIgnoreCase("NotedDate")) {
                    notedDate = DateUtil.parseDate(parser.nextText());
                } else if (tagName.equalsIgnoreCase("Details")) {
                    details = parser.nextText();
                } else if (tagName.equalsIgnoreCase("UpdateStatus")) {
                    // The text is trimmed before parsing, so " 2 " reads as 2; text that is not an
                    // integer makes Integer.parseInt throw NumberFormatException out of parse.
                    updateStatus = UpdateStatus.fromInt(Integer.parseInt(parser.nextText().trim()));
                } else if (tagName.equalsIgnoreCase("Organizations")) {
                    // parseOrganizations consumes every event up to the end of the Organizations
                    // element, so Name tags inside it never reach the Name branch above and cannot
                    // overwrite the issue's name.
                    organizations = parseOrganizations(parser, tagName);
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Reads the names of the Organization elements up to the end of the given element.
     */
    static List<OrganizationInfo> parseOrganizations(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        List<OrganizationInfo> result = new ArrayList<>();
        int eventType = parser.next();
        while (XmlParsingUtil.isInsideElement(parser, eventType, tagName)) {
            // Any Name start tag at any depth counts: two Organization children named A and B
            // yield a list of two entries, A then B, each with only its name set.
            if (eventType == XmlPullParser.START_TAG && XmlParsingUtil.getElementName(parser).equalsIgnoreCase("Name")) {
                OrganizationInfo organization = new OrganizationInfo();
                organization.setOrganizationName(parser.nextText());
                result.add(organization);
            }
            eventType = parser.next();
        }
        return result;
    }

    @Override
    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getNotedDate() {
        return notedDate;
    }

    public String getDetails() {
        return details;
    }

    public List<OrganizationInfo> getOrganizations() {
        return organizations;
    }

    /**
     * Organizations is never null, since it starts empty and parseOrganizations always returns a
     * list.
     */
    public boolean hasOrganizations() {
        return !organizations.isEmpty();
    }
}
