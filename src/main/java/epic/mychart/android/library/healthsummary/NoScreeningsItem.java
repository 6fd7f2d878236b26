package epic.mychart.android.library.healthsummary;

/**
 * <code>HealthSummaryItem</code> added to the list when there are screenings but no immunizations.
 */
public class NoScreeningsItem extends HealthSummaryItem {
}
