/*
 * Gives BaseViewHolder a concrete type that adds nothing beyond passing the item view to it.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

public class SummaryViewHolder extends BaseViewHolder {

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }

}
