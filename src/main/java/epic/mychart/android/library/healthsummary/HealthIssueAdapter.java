/*
 * Turns health issues into list rows for the shared health summary adapter. Each row's text is the
 * issue name followed by an optional noted-date line and an optional source line. Organization
 * data and click handling are passed to the base class hooks, and a click opens the issue's
 * details only when the host is both a component host and a fragment activity.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.List;

/**
 * Adapter for a list of <code>HealthIssue</code> items.
 */
public class HealthIssueAdapter extends BaseHealthSummaryAdapter<HealthIssue> {

    public HealthIssueAdapter(Context context, List<HealthIssue> items) {
        super(context, items);
    }

    @Override
    protected List<OrganizationInfo> getOrganizations(HealthIssue item) {
        return item.getOrganizations();
    }

    @Override
    protected boolean hasOrganizations(HealthIssue item) {
        return item.hasOrganizations();
    }

    @Override
    protected void onItemClicked(HealthIssue item, BaseViewHolder holder) {
        // Both checks are needed because the same host is passed twice, once as the component host
        // and once as the activity. With any other host the click does nothing.
        if (getHost() instanceof IComponentHost
                && getHost() instanceof FragmentActivity) {
            IComponentHost host = (IComponentHost) getHost();
            holder.openDetails(item.getDetails(), getPatientContext(), host, (FragmentActivity) getHost());
        }
    }

    @Override
    protected String getItemText(HealthIssue item) {
        String issueName = getIssueName(item);
        String notedDate = getNotedDateText(item);
        String sourceLine = getSourceLine(item);
        // Each optional line is appended after a newline only when it is non-empty. An issue with
        // a null name, no date and no organizations yields an empty string, and one with a date
        // but no organizations yields two lines.
        if (!StringUtils.isNullOrEmpty(notedDate)) {
            issueName += "\n" + notedDate;
        }

        if (!StringUtils.isNullOrEmpty(sourceLine)) {
            issueName += "\n" + sourceLine;
        }

        return issueName;
    }

    @Override
    protected String getSourceLine(HealthIssue item) {

        if (!item.hasOrganizations()) {
            return "";
        } else {
            // One organization shows its own name. With, say, three, the count "3" is formatted
            // into the multiple-organization string instead, and either result is then wrapped in
            // the source string.
            String displayName = item.getOrganizations().size() == 1 ? item.getOrganizations().get(0).getOrganizationName() :
                    String.format(context.getString(R.string.wp_community_datasource_multiple_organization), String.valueOf(item.getOrganizations().size()));
            return String.format(context.getString(R.string.wp_community_datasource_from), displayName);
        }
    }

    @Override
    protected String getIssueName(HealthIssue item) {
        return item.getName() == null ? "" : item.getName();
    }

    @Override
    protected String getNotedDateText(HealthIssue item) {
        String notedDateText = "";
        // A null noted date gives an empty string, which getItemText then skips.
        if (item.getNotedDate() != null) {
            String noteDate = DateUtil.getFormattedDate(context, item.getNotedDate());
            notedDateText = context.getResources().getString(R.string.wp_healthissues_notedlabel, noteDate);
        }
        return notedDateText;
    }

}
