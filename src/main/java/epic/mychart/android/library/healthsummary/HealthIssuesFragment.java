package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.FeatureAccess;
import epic.mychart.android.library.utilities.ViewUtil;

import java.util.List;

/**
 * A <code>HealthSummaryFragment</code> which contains health issues.
 */
public class HealthIssuesFragment extends HealthSummaryFragment<HealthIssue> {
    /**
     * The two Done flags mean a request of the current load has finished, whether it succeeded or
     * failed. Each load clears them, and the screen waits for both.
     */
    private boolean healthIssuesLoaded = false;
    private boolean healthIssuesDone = false;
    private boolean patientGoalsDone = false;
    /**
     * Evaluated once when the instance is created. A failed goals load also sets it to true.
     */
    private boolean patientGoalsHidden = isPatientGoalsHidden();
    /**
     * This is static, so all instances share it, it outlives any one fragment, and setPatientGoals
     * can replace it from outside.
     */
    private static PersonalNotesData personalNotesGoals = null;

    /**
     * Loads the items for this fragment.
     */
    @Override
    void loadData() {
        personalNotesGoals = null;
        healthIssuesDone = false;
        patientGoalsDone = false;
        // Load the Health Issues
        HealthSummaryLoader.loadHealthIssues(new HealthSummaryLoader.HealthIssuesCallback() {
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                healthIssuesDone = true;
                healthIssuesLoaded = true;
                checkLoadComplete();
            }

            @Override
            public void onSuccess(List<HealthIssue> issues, List<OrganizationInfo> organizations, boolean isEnabled) {
                healthIssuesDone = true;

                setItems(issues);
                // Must come after setItems because sorting reads getItems().
                sortItemsByStatus();
                setCommunityEnabled(isEnabled);
                setOrganizations(organizations);
                // itemType drives banner and popup text in HealthSummaryFragment, so it must be
                // set before showContent.
                setItemType(HealthIssue.class); // To Generate HSU Specific Items
                checkLoadComplete();
            }
        });

        // Load the Personal Notes
        if (patientGoalsHidden) {
            // With goals hidden, no request is made and goals count as done at once.
            patientGoalsDone = true;
        } else {
            HealthSummaryLoader.loadPatientGoals(new HealthSummaryLoader.PatientGoalsCallback() {
                @Override
                public void onFailure(WebServiceFailedException error) {
                    patientGoalsDone = true;
                    // A failed goals load hides the goals section, the same as having no access.
                    patientGoalsHidden = true;
                    checkLoadComplete();
                }

                @Override
                public void onSuccess(PersonalNotesData personalNotes) {
                    patientGoalsDone = true;
                    personalNotesGoals = personalNotes;
                    checkLoadComplete();
                }
            }, PersonalNoteType.PatientGoals);
        }
    }

    /**
     * Checks if the data has been loaded, displays the content when finished loading or shows an error if nothing could be loaded
     */
    private void checkLoadComplete() {
        if (healthIssuesDone && patientGoalsDone) {
            // The error view appears only when healthIssuesLoaded is true, which only the failure
            // callback sets, and goals are hidden. Every other combination shows content. A
            // screen that has lost its view shows neither.
            if (healthIssuesLoaded && patientGoalsHidden) {
                View view = getView();
                if (view != null) {
                    ViewUtil.showLoadError(view);
                }
            } else if (getView() != null) {
                showContent();
            }
        }
    }

    /**
     * Returns whether the Patient Goals list should be hidden for this patient
     */
    private boolean isPatientGoalsHidden() {
        // Goals need the PERSONAL_NOTES feature and the HEALTHGOALS security point. Proxy users
        // also need HEALTHGOALSPROXY.
        if (!FeatureAccess.hasAvailable2023Feature(AuthenticateResponse.Available2023Features.PERSONAL_NOTES)) {
            return true;
        }
        if (!FeatureAccess.hasSecurityPoint("HEALTHGOALS")) {
            return true;
        }
        if (FeatureAccess.isProxy() && !FeatureAccess.hasSecurityPoint("HEALTHGOALSPROXY")) {
            return true;
        } else {
            return false;
        }
    }

    public static void setPatientGoals(PersonalNotesData personalNotes) {
        personalNotesGoals = personalNotes;
    }

    @Override
    int getEmptyMessageResId() {
        return R.string.wp_healthissues_empty;
    }

    @Override
    protected boolean hasContent() {
        // Goals alone are enough to show the list instead of the empty message.
        return super.hasContent() || personalNotesGoals != null;
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        Context context = getContext();
        // Sections appear in this order: reconciled, added, removed, then goals. Each header gets
        // the emptiness or hidden flag of the section below it.
        return new ConcatAdapter(
                new HealthSummaryHeaderAdapter(context, R.string.wp_healthissues_header_reconciled, reconciledItems.isEmpty()),
                new HealthIssueAdapter(context, reconciledItems),

                new HealthSummaryHeaderAdapter(context, R.string.wp_healthissues_header_added, addedItems.isEmpty()),
                new HealthIssueAdapter(context, addedItems),

                new HealthSummaryHeaderAdapter(context, R.string.wp_healthissues_header_removed, removedItems.isEmpty()),
                new HealthIssueAdapter(context, removedItems),

                new HealthSummaryHeaderAdapter(context, R.string.wp_patient_goals_header, patientGoalsHidden),
                new PatientGoalsAdapter(context, personalNotesGoals)
        );
    }

}
