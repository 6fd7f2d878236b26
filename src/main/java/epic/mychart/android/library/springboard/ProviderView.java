/*
 * Builds a vertical stack of text lines for one provider. The lines are the organization name, the
 * address, a "city, state" line from a string resource and, when asked, the phone number. The four
 * constructor values never change, so every createView call builds a fresh layout from the same
 * provider. Lines whose text is null or empty are left out instead of being shown blank.
 */
package epic.mychart.android.library.springboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.Provider;

/**
 * Builds the row that shows a provider's organization.
 */
public class ProviderView {

    private final Context context;
    private final Provider provider;
    private final boolean selected;
    private final boolean showPhoneNumber;

    public ProviderView(Context context, Provider provider, boolean selected, boolean showPhoneNumber) {
        this.context = context;
        this.provider = provider;
        this.selected = selected;
        this.showPhoneNumber = showPhoneNumber;
    }

    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setSelected(selected);
        addLine(layout, provider.getOrgName());
        addLine(layout, provider.getAddress());
        // City and state go through a format resource, so the result also holds the resource's own
        // text. The line is skipped only if the whole formatted string is empty.
        addLine(layout, context.getString(R.string.wp_lib_provider_city_state, provider.getCity(), provider.getState()));
        if (showPhoneNumber) {
            addLine(layout, provider.getPhoneNumber());
        }
        return layout;
    }

    private void addLine(LinearLayout layout, String text) {
        // TextUtils.isEmpty covers both null and "", so a missing provider field adds no view and
        // leaves no gap between rows.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView line = new TextView(context);
        line.setText(text);
        layout.addView(line);
    }
}
