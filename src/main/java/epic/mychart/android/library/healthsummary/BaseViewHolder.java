/*
 * Base holder for health summary rows, adding a way to show an item's text in an alert dialog.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;

/**
 * A row of a health summary list.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows an item's details in a dialog over the host activity.
     */
    void openDetails(String details, PatientContext patientContext, IComponentHost host, FragmentActivity activity) {
        // The dialog has an empty title, the details as its message and the theme from
        // ContextProvider; it is shown through the activity's support fragment manager with no
        // tag.
        AlertUtil.AlertDialogFragment dialog = AlertUtil.createAlertDialog(activity, ContextProvider.getCurrentTheme(), "", details, true);
        dialog.setPositiveButton(activity, null);
        dialog.show(activity.getSupportFragmentManager(), null);
    }
}
