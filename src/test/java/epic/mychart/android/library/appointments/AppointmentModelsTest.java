/*
 * Round-trips appointment models through their wire formats. FeatureDetails is read from XML and
 * then parcelled, JustScheduledDetails goes through its parameter map and a parcel, and
 * AppointmentRequestsResponse is read from JSON with Gson. parcelled writes a value into a fresh
 * Parcel and rewinds it, so each CREATOR reads from the start.
 */
package epic.mychart.android.library.appointments;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import epic.mychart.android.library.appointments.Models.FeatureDetails;
import epic.mychart.android.library.appointments.Models.JustScheduledDetails;
import epic.mychart.android.library.appointments.Services.AppointmentRequestsResponse;
import epic.mychart.android.library.webapp.Parameter;

@RunWith(RobolectricTestRunner.class)
public class AppointmentModelsTest {

    @Test
    public void featureDetailsReadsItsXmlAndParcels() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The unknown Other element between known ones must be skipped without breaking the fields
        // after it.
        parser.setInput(new StringReader("<FeatureDetails><FEATUREID>SCHED</FEATUREID><Other>x</Other>"
                + "<Label>Schedule</Label><Icon>calendar</Icon></FeatureDetails>"));
        // Moves from the document start onto the FeatureDetails start tag, where parse begins.
        parser.next();
        FeatureDetails details = new FeatureDetails();
        details.parse(parser, "FeatureDetails");
        // parse stops on the matching end tag, leaving the parser there.
        assertEquals("FeatureDetails", parser.getName());
        FeatureDetails copy = FeatureDetails.CREATOR.createFromParcel(parcelled(details));
        assertEquals("SCHED|Schedule|calendar", copy.getFeatureId() + "|" + copy.getLabel() + "|" + copy.getIcon());
    }

    @Test
    public void justScheduledDetailsRoundTripsThroughParametersAndParcel() {
        JustScheduledDetails details = new JustScheduledDetails(true, JustScheduledDetails.ScheduleWebViewMode.Reschedule, 2);
        List<Parameter> parameters = new ArrayList<>();
        for (Map.Entry<String, String> entry : details.toParameterMap().entrySet()) {
            // Keys are upper-cased to show that fromParameters matches names regardless of case.
            parameters.add(new Parameter(entry.getKey().toUpperCase(), entry.getValue()));
        }
        assertEquals(details, JustScheduledDetails.Companion.fromParameters(parameters));

        parameters.add(new Parameter("justScheduledMode", "7"));
        // The added mode parameter with value 7 is read in place of the earlier upper-cased one,
        // and a value outside the known modes maps to Unknown.
        assertEquals(JustScheduledDetails.ScheduleWebViewMode.Unknown, JustScheduledDetails.Companion.fromParameters(parameters).getMode());

        assertEquals(details, JustScheduledDetails.CREATOR.createFromParcel(parcelled(details)));
    }

    @Test
    public void appointmentRequestsResponseReadsJson() {
        Gson gson = new Gson();
        AppointmentRequestsResponse response = gson.fromJson(
                "{\"Requests\":[{},{}],\"NumSchedulableRequest\":1}", AppointmentRequestsResponse.class);
        assertEquals(2, response.getAppointmentRequests().size());
        assertEquals(1, response.getNumSchedulableRequest());

        // A reply without requests is equal to another one and hashes alike.
        AppointmentRequestsResponse none = gson.fromJson("{}", AppointmentRequestsResponse.class);
        // A missing request list and a zero count compare equal to a reply with only a zero count.
        assertEquals(none, gson.fromJson("{\"NumSchedulableRequest\":0}", AppointmentRequestsResponse.class));
        // The empty reply hashes to 0.
        assertEquals(0, none.hashCode());
    }

    private static Parcel parcelled(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        return parcel;
    }
}
