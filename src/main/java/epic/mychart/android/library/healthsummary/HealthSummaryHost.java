/*
 * Two no-argument actions that a health summary screen implements.
 */
package epic.mychart.android.library.healthsummary;

/**
 * A screen of health summary items that can be refreshed and can open the account management page.
 */
public interface HealthSummaryHost {

    void refresh();

    void openManageAccount();
}
