package epic.mychart.android.library.medications;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;

/**
 * Follows the medications list web page.
 */
public class MedicationsFragmentManager extends MyChartWebViewFragmentManager {
}
