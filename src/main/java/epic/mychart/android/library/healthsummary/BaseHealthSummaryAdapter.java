/*
 * RecyclerView adapter base that inflates the wp_hsu_row layout for every row and fills its text
 * from the subclass's getItemText. Subclasses must supply that text. The other hooks have neutral
 * defaults (an empty list, false, empty strings and a no-op click) that subclasses can override.
 * The item list is kept by reference, so changes to the caller's list appear only after the usual
 * notify calls.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.FeatureAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row of text per item; a tap on a row goes to onItemClicked.
 *
 * @param <T> The type of item in the list.
 */
public abstract class BaseHealthSummaryAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    private final List<T> items;

    public BaseHealthSummaryAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String getItemText(T item);

    protected List<OrganizationInfo> getOrganizations(T item) {
        return new ArrayList<>();
    }

    protected boolean hasOrganizations(T item) {
        return false;
    }

    protected void onItemClicked(T item, BaseViewHolder holder) {
    }

    protected String getSourceLine(T item) {
        return "";
    }

    protected String getIssueName(T item) {
        return "";
    }

    protected String getNotedDateText(T item) {
        return "";
    }

    protected Context getHost() {
        return context;
    }

    protected PatientContext getPatientContext() {
        return FeatureAccess.getPatientContext();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row gets a SummaryViewHolder whatever the viewType; the layout must contain
        // wp_hsu_row_text, which onBindViewHolder looks up.
        return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.wp_hsu_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = items.get(position);
        TextView text = holder.itemView.findViewById(R.id.wp_hsu_row_text);
        text.setText(getItemText(item));
        // The listener is replaced on each bind, so a recycled holder always reports the item at
        // its latest position.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
