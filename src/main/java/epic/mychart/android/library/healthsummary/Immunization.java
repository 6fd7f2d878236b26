/*
 * Gson-mapped immunization: the JSON keys Name and Dates fill the fields, which stay null when a
 * key is absent, and the dates are kept as raw strings.
 */
package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An immunization with the dates it was given.
 */
public class Immunization extends HealthSummaryItem {

    @SerializedName("Name")
    private String name;

    @SerializedName("Dates")
    private List<String> dates;

    public String getName() {
        return name;
    }

    public List<String> getDates() {
        return dates;
    }
}
