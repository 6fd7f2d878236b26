/*
 * Shows one health summary area as a RecyclerView, with loading, empty and error states, a
 * community refresh banner and an organization error banner. A subclass fetches data in loadData,
 * fills items, organizations, the community flag and itemType, and then calls showContent, which
 * builds the subclass's adapter or shows the empty message. Loading starts once the view exists
 * and the page is visible, from whichever of onViewCreated or setUserVisibleHint sees both; later
 * visits reuse the loaded items. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, updates or rebuilds the community banner.
 */
package epic.mychart.android.library.healthsummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.sharedcontrol.OrganizationInfoPopup;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A <code>BaseFragment</code> which displays a list of items associated with one of the
 * HSU areas (allergies, health issues, immunizations).
 *
 * @param <T> The type of item in this fragment.
 */
public abstract class HealthSummaryFragment<T> extends BaseFragment implements HealthSummaryHost, CommunityDataSourceRefreshView.IOnRefreshBannerTappedDelegate {

    protected RecyclerView recyclerView;
    protected View loadingView;
    private TextView emptyView;
    /**
     * Null until a first load completes; this null check is what tells the visibility callbacks to
     * load rather than show content.
     */
    protected List<T> items;
    protected boolean communityEnabled;

    /**
     * Status buckets filled by sortItemsByStatus; only refresh empties them.
     */
    protected List<T> reconciledItems = new ArrayList<T>();
    protected List<T> addedItems = new ArrayList<T>();
    protected List<T> removedItems = new ArrayList<T>();
    /**
     * Starts empty but may be replaced with null by setOrganizations; showErrorBanner handles both
     * cases.
     */
    private List<OrganizationInfo> organizations = new ArrayList<OrganizationInfo>();
    private CommunityDataSourceRefreshView communityBanner;
    private View errorBannerContainer;
    private TextView errorBannerText;

    /**
     * Set once onCreateView has bound the views, so that setUserVisibleHint does not touch view
     * fields before they exist.
     */
    private boolean viewCreated;

    /**
     * Set by a subclass once data arrives. openManageAccount, getTypeTitle and updateBanner all
     * call equals on it, so it must be non-null before they run.
     */
    private Class<T> itemType;

    abstract void loadData();

    abstract RecyclerView.Adapter createAdapter();

    abstract int getEmptyMessageResId();

    protected void setCommunityEnabled(boolean isEnabled) {
        this.communityEnabled = isEnabled;
    }

    /**
     * Casts each item to IHealthSummaryPatientUpdate, so T must implement it when this is called.
     * ADDED and REMOVED items go to their own buckets and any other status goes to reconciled.
     * Items are appended, never replaced, so each call adds to what earlier calls left unless
     * refresh has cleared the buckets.
     */
    protected void sortItemsByStatus() {
        for (T item : getItems()) {
            switch (((IHealthSummaryPatientUpdate) item).getUpdateStatus()) {
                case ADDED: {
                    addedItems.add(item);
                    break;
                }
                case REMOVED: {
                    removedItems.add(item);
                    break;
                }
                default: {
                    reconciledItems.add(item);
                    break;
                }
            }
        }
    }

    /**
     * Opens the Manage My Account page for this fragment's item type
     */
    @Override
    public void openManageAccount() {
        Intent intent = null;
        // Picks the manage-account context from itemType. Any type other than Allergy or
        // HealthIssue, such as the HealthSummaryItem type the immunizations page sets, opens the
        // general manage-account context.
        if (itemType.equals(Allergy.class))
            intent = CommunityUtil.getManageAccountIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.ALLERGIES);
        else if (itemType.equals(HealthIssue.class))
            intent = CommunityUtil.getManageAccountIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.HEALTHISSUES);
        else
            intent = CommunityUtil.getManageAccountIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.MANAGEMYACCOUNT);
        // startActivity runs only when the utility returns a non-null intent.
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Clears the saved items and reloads them when a user refreshes
     */
    @Override
    public void refresh() {
        // Does nothing before a first load has produced a list. Clearing in place also empties the
        // lists held by the current adapters, and the status buckets that the reload fills again.
        if (items != null) {
            items.clear();
            reconciledItems.clear();
            addedItems.clear();
            removedItems.clear();
            // Hides the list and shows the spinner until the subclass's load calls showContent
            // again.
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    /**
     * Sets the item type that this class will use to generate text for the UI
     *
     * @param type Class representing this HSU page
     */
    final void setItemType(Class<T> type){itemType = type;}

    final List<T> getItems() {
        return items;
    }

    final void setItems(List<T> items) {
        this.items = items;
    }

    final void setOrganizations(List<OrganizationInfo> organizations) {
        this.organizations = organizations;
    }

    /**
     * Builds a new layout manager and a new adapter from createAdapter on each call, so the list
     * reflects the item lists as they stand now.
     */
    void showContent() {
        loadingView.setVisibility(View.GONE);

        if (hasContent()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(createAdapter());

            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getEmptyMessageResId());
            emptyView.setVisibility(View.VISIBLE);
        }

        // Both banners are updated on either branch, so an empty list still shows community and
        // organization status.
        updateBanner();
        showErrorBanner();
    }

    protected boolean hasContent() {
        // A null list and an empty list both count as no content; subclasses may widen this.
        return !(items == null || items.isEmpty());
    }

    /**
     * Opens the Organization Info dialog from the given button
     * @param v The button that was clicked
     */
    private void showOrganizationsPopup(View v){
        // Format the title of the popup
        String title = getString(R.string.wp_community_hsu_popup_title, getTypeTitle());

        // Lists every organization held in the field, under a title built from the area name.
        OrganizationInfoPopup orgPopup = OrganizationInfoPopup.newInstance(organizations, title);
        orgPopup.show(getActivity().getSupportFragmentManager(), "OrganizationInfoPopup");
    }
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Reset here because the view is not bound yet; onCreateView sets it.
        viewCreated = false;
        if (getContext() != null) {
            // Register a local receiver to watch for any potential health data community updates
            IntentFilter filter = new IntentFilter();
            filter.addAction("epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE");
            filter.addAction("epic.mychart.android.library.utilities.SHOULD_REFRESH_H2G_DATA");
            // Both actions are handled by refreshReceiver. Registration uses the context available
            // at this moment, and onDestroy unregisters with the context it has then.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wp_hsu_item, container, false);

        // Get the RecyclerView, the TextView, and the ProgressBar.
        loadingView = v.findViewById(R.id.wp_healthsummary_loading);
        recyclerView = v.findViewById(R.id.wp_HealthSummary_List);
        emptyView = v.findViewById(R.id.wp_Healthsummary_EmptyView);
        communityBanner = v.findViewById(R.id.wp_h2g_refresh_banner);
        errorBannerContainer = v.findViewById(R.id.wp_hsu_h2g_error_banner_container);
        errorBannerText = v.findViewById(R.id.wp_hsu_h2g_error_banner);

        // Marked only after every view field is bound, so a later visibility change can rely on
        // them.
        viewCreated = true;
        IPETheme theme = ContextProvider.getCurrentTheme();
        if (theme != null) {
            v.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null) {
            // Unregister the broadcast receiver
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loads or shows content only when the page is visible; otherwise the first load waits for
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (items == null) {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadData();
            } else {
                showContent();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page does nothing. Becoming visible before the view exists also does nothing,
        // and onViewCreated then handles the load.
        if (!isVisibleToUser) return;
        if (viewCreated) {
            if (items == null) {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadData();
            } else {
                showContent();
            }
        }
    }

    private String getTypeTitle() {
        String title = "";
        if (itemType.equals(Allergy.class))
            title = getString(R.string.wp_community_hsu_allergy);
        else if (itemType.equals(HealthIssue.class))
            title = getString(R.string.wp_community_hsu_healthissue);
        else if (itemType.equals(Immunization.class))
            title = getString(R.string.wp_community_hsu_immunization);
        // Returns an empty string for any other type, which leaves the area name blank in the
        // popup and banner titles.
        return title;
    }

    /**
     * Shows the error banner if the HSU list has organizations that failed to load
     */
    private void showErrorBanner() {
        // The banner appears whenever the organization list is non-null and non-empty. This method
        // only ever makes the container visible and sets its tap to open the organization popup.
        if(organizations == null)
            return;
        if(organizations.size() == 0)
            return;
        errorBannerContainer.setVisibility(View.VISIBLE);
        errorBannerText.setText(getString(R.string.wp_community_hsu_error, getTypeTitle()));
        errorBannerContainer.setOnClickListener((v) -> showOrganizationsPopup(v));
    }

    private void updateBanner() {
        // The banner is set up only once; later calls skip this step.
        if (communityBanner.isBannerSetUp()) {
            //noop
        } else {
            communityBanner.setupBanner(this);
        }
        // With community off, the banner is hidden. With it on, either a data refresh is started
        // or the default banner is shown.
        if (communityEnabled) {
            // Set up the banner depending on if the health data needs update or not.
            if (CommunityUtil.shouldRefreshData()) {
                // Only allergy and health issue pages set an update context before the refresh;
                // other types leave the manager's context as it was.
                if (itemType.equals(Allergy.class)) {
                    // Only refresh allergies
                    CommunityManager.getInstance().setUpdateContext("9");
                } else if (itemType.equals(HealthIssue.class)) {
                    // Only refresh health issues
                    CommunityManager.getInstance().setUpdateContext("37");
                }
                // Refresh the data when requested
                CommunityManager.refreshData(getContext());
            } else {
                communityBanner.showDefaultBanner();
                communityBanner.setVisibility(View.VISIBLE);
            }
        } else {
            communityBanner.setVisibility(View.GONE);
        }
    }

    // Local BroadcastReceiver that listens for updates to community data
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action becomes an empty string, which falls to the default
            // case and is ignored.
            String action = intent != null && intent.getAction() != null ? intent.getAction() : "";
            switch(action) {
                case "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE":
                    // Only update banner if community is enabled
                    CommunityDataSourceRefreshView.CommunityDataRefreshInfo info =
                            intent.getParcelableExtra("epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY");
                    // The extra is read on every such broadcast but applied to the banner only
                    // when community is enabled.
                    if (communityEnabled) {
                        communityBanner.setRefreshInfo(info);
                        communityBanner.setVisibility(View.VISIBLE);
                    }
                    break;
                case "epic.mychart.android.library.utilities.SHOULD_REFRESH_H2G_DATA":
                    // Resets the banner and then runs the same decision that showContent uses,
                    // either refreshing or showing the default banner.
                    communityBanner.resetBanner();
                    updateBanner();
                    break;
                default:
            }
        }
    };
}
