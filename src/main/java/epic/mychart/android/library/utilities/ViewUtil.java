/*
 * Switches a health summary screen from its loading or list state to an error message shown in its
 * empty view.
 */
package epic.mychart.android.library.utilities;

import android.view.View;
import android.widget.TextView;

import epic.mychart.android.library.R;

/**
 * View helpers.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Replaces the loading view and list of a health summary screen with the load error message.
     *
     * @param root The root view of the screen.
     */
    public static void showLoadError(View root) {
        root.findViewById(R.id.wp_healthsummary_loading).setVisibility(View.GONE);
        root.findViewById(R.id.wp_HealthSummary_List).setVisibility(View.GONE);
        // The empty view is reused for the error: its text is replaced and it is shown. All three
        // ids must exist under root, or a null view makes this throw.
        TextView message = root.findViewById(R.id.wp_Healthsummary_EmptyView);
        message.setText(R.string.wp_hsu_load_error);
        message.setVisibility(View.VISIBLE);
    }
}
