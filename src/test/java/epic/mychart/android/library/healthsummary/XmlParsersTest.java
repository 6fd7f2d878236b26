/*
 * Feeds hand-written XML to the allergy and health issue parsers through an Android pull parser
 * and checks which items they keep. Each test builds a parser with open, which leaves it on the
 * root start tag, and passes that root's name to parse. Both tests show that when a list element
 * appears more than once, only the items of the last occurrence survive.
 */
package epic.mychart.android.library.healthsummary;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class XmlParsersTest {

    private static XmlPullParser open(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // nextTag skips whitespace and stops on the first start tag, so parse begins at the root
        // element whose name it is given.
        parser.nextTag();
        return parser;
    }

    @Test
    public void allergyParserKeepsTheLastListOfSeveralItems() throws Exception {
        AllergyXmlParser parser = new AllergyXmlParser();
        // The first list is tagged Allergies and the second ALLERGIES, with an unrelated Other
        // element between them. The expected result holds only the second list's two names, so the
        // list tag is expected to match regardless of case, and a later list replaces an earlier
        // one rather than adding to it.
        parser.parse(open("<Reply><Allergies><Allergy><Name>Dust</Name></Allergy></Allergies><Other/>"
                + "<ALLERGIES><Allergy><Name>Penicillin</Name></Allergy><Allergy><Name>Peanuts</Name></Allergy></ALLERGIES></Reply>"), "Reply");

        List<String> names = new ArrayList<>();
        for (Allergy allergy : parser.getAllergies()) {
            names.add(allergy.getName());
        }
        assertEquals(Arrays.asList("Penicillin", "Peanuts"), names);
    }

    @Test
    public void healthIssueParserKeepsTheLastListOfSeveralItems() throws Exception {
        HealthIssueXmlParser parser = new HealthIssueXmlParser();
        // The first list holds one issue with UpdateStatus 0, which is expected to vanish. The
        // second list gives one fully filled issue and one with an empty Organizations element,
        // which must yield no organizations.
        parser.parse(open("<HealthIssues>"
                + "<CurrentHealthIssues><CurrentHealthIssue><Name>Old</Name><UpdateStatus>0</UpdateStatus></CurrentHealthIssue></CurrentHealthIssues>"
                + "<CurrentHealthIssues>"
                + "<CurrentHealthIssue><ID>2</ID><Name>Hay fever</Name><NotedDate>2024-05-02</NotedDate><UpdateStatus>1</UpdateStatus>"
                + "<Organizations><Organization><Name>Hillview Health</Name></Organization><Organization><Name>Riverside Clinic</Name></Organization></Organizations>"
                + "<Details>Seasonal.</Details></CurrentHealthIssue>"
                + "<CurrentHealthIssue><Name>Sprained ankle</Name><UpdateStatus>3</UpdateStatus><Organizations/></CurrentHealthIssue>"
                + "</CurrentHealthIssues></HealthIssues>"), "HealthIssues");

        List<HealthIssue> issues = parser.getHealthIssues();
        assertEquals(2, issues.size());
        HealthIssue first = issues.get(0);
        assertEquals("Hay fever", first.getName());
        assertEquals("Seasonal.", first.getDetails());
        // Traced from the data above: UpdateStatus 1 is expected to map to ADDED, and 3 to
        // REMOVED.
        assertEquals(IHealthSummaryPatientUpdate.UpdateStatus.ADDED, first.getUpdateStatus());
        // Compared with DateUtil's parse of the same text, so the test does not depend on how the
        // date is represented.
        assertEquals(DateUtil.parseDate("2024-05-02"), first.getNotedDate());
        List<String> organizations = new ArrayList<>();
        for (OrganizationInfo organization : first.getOrganizations()) {
            organizations.add(organization.getOrganizationName());
        }
        assertEquals(Arrays.asList("Hillview Health", "Riverside Clinic"), organizations);
        assertEquals("Sprained ankle", issues.get(1).getName());
        assertEquals(IHealthSummaryPatientUpdate.UpdateStatus.REMOVED, issues.get(1).getUpdateStatus());
        assertEquals(false, issues.get(1).hasOrganizations());
    }
}
