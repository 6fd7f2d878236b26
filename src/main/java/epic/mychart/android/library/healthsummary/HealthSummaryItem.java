package epic.mychart.android.library.healthsummary;

/**
 * An item shown on the immunizations screen.
 */
public abstract class HealthSummaryItem {
}
