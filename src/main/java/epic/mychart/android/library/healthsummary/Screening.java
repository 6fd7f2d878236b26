/*
 * Gson-mapped screening; DueDate stays a raw string, which ImmunizationsAdapter shows as-is in its
 * due text.
 */
package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

/**
 * A health screening the patient is due for.
 */
public class Screening extends HealthSummaryItem {

    @SerializedName("Name")
    private String name;

    @SerializedName("DueDate")
    private String dueDate;

    public String getName() {
        return name;
    }

    public String getDueDate() {
        return dueDate;
    }
}
