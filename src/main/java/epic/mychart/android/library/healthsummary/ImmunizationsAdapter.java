/*
 * Turns a mixed list of health summary items into two-line row text chosen by each item's class.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.text.TextUtils;

import epic.mychart.android.library.R;

import java.util.List;

/**
 * Rows for screenings, immunizations and the placeholder shown when there are no immunizations.
 */
public class ImmunizationsAdapter extends BaseHealthSummaryAdapter<HealthSummaryItem> {

    public ImmunizationsAdapter(Context context, List<HealthSummaryItem> items) {
        super(context, items);
    }

    @Override
    protected String getItemText(HealthSummaryItem item) {
        if (item instanceof Screening) {
            Screening screening = (Screening) item;
            return screening.getName() + "\n" + context.getString(R.string.wp_screening_due, screening.getDueDate());
        }
        if (item instanceof Immunization) {
            Immunization immunization = (Immunization) item;
            // Dates are joined with a comma and a space, so dates D1 and D2 appear as "D1, D2"
            // inside the given-on string.
            return immunization.getName() + "\n" + context.getString(R.string.wp_immunization_given, TextUtils.join(", ", immunization.getDates()));
        }
        // Anything that is neither a Screening nor an Immunization, including a placeholder item,
        // shows the no-immunizations text.
        return context.getString(R.string.wp_immunizations_none);
    }
}
