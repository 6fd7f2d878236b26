/*
 * Shows immunizations and, when available, screenings as one list by running up to two loads and
 * joining their results. Each load sets its flag when it succeeds, and notifyDataLoaded shows
 * content only after both flags are set, placing screenings first and immunizations after them. A
 * failure shows the load-error view and leaves its flag unset, so that load never reaches
 * showContent.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.FeatureAccess;
import epic.mychart.android.library.utilities.ViewUtil;
import epic.mychart.android.library.webapp.WebAppChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * A <code>HealthSummaryFragment</code> which contains immunizations and screenings.
 */
public class ImmunizationsFragment extends HealthSummaryFragment<HealthSummaryItem> {
    private List<Immunization> immunizations;
    private List<Screening> screenings;
    private boolean screeningsLoaded = false;
    private boolean immunizationsLoaded = false;

    /**
     * Loads the items for this fragment.
     */
    @Override
    void loadData() {
        screeningsLoaded = false;
        // Screenings are requested only when both the web app and the screenings feature are
        // available. Otherwise their flag is set at once, so only immunizations are awaited.
        boolean isWebAppAvailable = WebAppChecker.isWebAppAvailable(FeatureAccess.getWebAppSettings());
        boolean isScreeningsAvailable = FeatureAccess.hasAvailable2019Feature(AuthenticateResponse.Available2019Features.SCREENINGS);
        if (isWebAppAvailable && isScreeningsAvailable) {
            HealthSummaryLoader.loadScreenings(new HealthSummaryLoader.ScreeningsCallback() {

                @Override
                public void onSuccess(List<Screening> screeningsList) {
                    screeningsLoaded = true;
                    setScreenings(screeningsList);
                    // Either callback can finish second, and whichever does finds both flags set
                    // and builds the list.
                    notifyDataLoaded();
                }

                @Override
                public void onFailure(WebServiceFailedException e) {
                    View view = getView();
                    if (view != null) {
                        ViewUtil.showLoadError(view);
                    }
                }
            });
        } else {
            screeningsLoaded = true;
        }

        // Cleared before the request so that the wait for immunizations starts fresh for this
        // load.
        immunizationsLoaded = false;
        HealthSummaryLoader.loadImmunizations(new HealthSummaryLoader.ImmunizationsCallback() {
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                View view = getView();
                if (view != null) {
                    ViewUtil.showLoadError(view);
                }
            }

            @Override
            public void onSuccess(List<Immunization> immunizationsList) {
                immunizationsLoaded = true;
                setImmunizations(immunizationsList);
                notifyDataLoaded();
            }
        });
    }

    private void notifyDataLoaded() {
        //If the immunizations and screenings have loaded, display, otherwise wait for both to load
        if (immunizationsLoaded && screeningsLoaded) {
            //Combine them into the items list
            List<HealthSummaryItem> itemList = new ArrayList<>();
            // A null list from either load is skipped rather than added.
            if (this.getScreenings() != null) {
                itemList.addAll(this.getScreenings());
            }
            if (this.getImmunizations() != null) {
                itemList.addAll(this.getImmunizations());
            }
            // For example, two screenings and no immunizations give the two screenings followed by
            // one NoScreeningsItem.
            if (this.hasOnlyScreenings()) {
                itemList.add(new NoScreeningsItem());
            }
            this.setItems(itemList);
            // HealthSummaryItem matches neither Allergy nor HealthIssue, so the base class uses
            // its general manage-account context and a blank area title.
            this.setItemType(HealthSummaryItem.class);
            super.showContent();
        }
    }

    final List<Immunization> getImmunizations() {
        return immunizations;
    }

    final void setImmunizations(List<Immunization> immunizations) {
        this.immunizations = immunizations;
    }

    final List<Screening> getScreenings() {
        return screenings;
    }

    final void setScreenings(List<Screening> screenings) {
        this.screenings = screenings;
    }

    @Override
    BaseHealthSummaryAdapter<HealthSummaryItem> createAdapter() {
        // The adapter shows the combined list, not the status buckets, because this page never
        // sorts its items by status.
        return new ImmunizationsAdapter(getContext(), getItems());
    }

    @Override
    int getEmptyMessageResId() {
        return R.string.wp_immunizations_empty;
    }

    // True when there are screenings but no immunizations
    private boolean hasOnlyScreenings() {
        // A null immunization list and an empty one both count as none; screenings must be
        // non-null and non-empty.
        return getScreenings() != null && getScreenings().size() != 0 && (getImmunizations() == null || getImmunizations().size() == 0);
    }
}
