package epic.mychart.android.library.billing;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;

/**
 * Follows the billing web pages.
 */
public class BillingWebViewFragmentManager extends MyChartWebViewFragmentManager {
}
