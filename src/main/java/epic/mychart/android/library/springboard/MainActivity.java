/*
 * Builds the signed-in home screen from the home page component, adds one menu button per screen,
 * and swaps the chosen screen into the content area as a tagged fragment. Each button logs an
 * audit event and then runs show, which hides whatever is visible and either adds the screen once
 * or shows the one already made. The homePage reference set in onCreate is reused by onStart and
 * onStop to tell the component when the home screen appears and disappears.
 */
package epic.mychart.android.library.springboard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.IContinuingCareComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.homepage.audit.HomePageMenuAuditEvent;
import com.brivitra.patientengagement.homepage.audit.HomePageMenuAuditEventUtils;
import com.brivitra.patientengagement.homepage.audit.HomePageMenuSearchItem;

import java.util.function.Supplier;

import epic.mychart.android.library.R;
import epic.mychart.android.library.healthsummary.ImmunizationsFragment;
import epic.mychart.android.library.utilities.FeatureAccess;
import epic.mychart.android.library.utilities.MyChartRefComponentAPI;

/**
 * The main screen after login: the home page with its menu, showing the health summary first.
 */
public class MainActivity extends AppCompatActivity implements IComponentHost {

    /**
     * Set in onCreate and used by onStart and onStop, which the activity lifecycle always runs
     * after onCreate.
     */
    private IHomePageComponentAPI homePage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentAPIProvider provider = ComponentAPIProvider.getInstance();
        homePage = provider.getComponentAPI(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        MyChartRefComponentAPI host = provider.getComponentAPI(ComponentAPIKey.Application, MyChartRefComponentAPI.class);
        // The view is created, set as the content view, then bound with the user and the selected
        // patient. The menu lookup below needs this view to contain wp_home_menu.
        View home = homePage.createHomeViewForActivity(this, this, host.getUserContext());
        setContentView(home);
        homePage.bindHomeView(home, host.getUserContext(), FeatureAccess.getSelectedPatient());

        ViewGroup menu = home.findViewById(R.id.wp_home_menu);
        // Each supplier runs only the first time its item is shown, because show reuses the
        // fragment found under the title's tag.
        addMenuItem(menu, R.string.wp_home_menu_health_issues, () -> host.getHealthSummaryFragment(this));
        addMenuItem(menu, R.string.wp_home_menu_immunizations, () -> Fragment.instantiate(this, ImmunizationsFragment.class.getName()));
        addMenuItem(menu, R.string.wp_home_menu_medications, host::getMedicationsFragment);
        addMenuItem(menu, R.string.wp_home_menu_billing, () -> host.getDefaultBillingAccountsFragment(this));
        addMenuItem(menu, R.string.wp_home_menu_estimates, () -> host.getDefaultPatientEstimatesFragment(this));
        IContinuingCareComponentAPI continuingCare = provider.getComponentAPI(ComponentAPIKey.ContinuingCare, IContinuingCareComponentAPI.class);
        EncounterContext encounter = FeatureAccess.getEncounterContext();
        // Continuing care appears only when an encounter is in context and access to it is
        // allowed. A null encounter skips the access check.
        if (encounter != null && continuingCare.getAccessForEncounter(encounter) == ComponentAccessResult.ACCESS_ALLOWED) {
            addMenuItem(menu, R.string.wp_home_menu_continuing_care, () -> continuingCare.getContinuingCareFragment(encounter, this, null));
        }
        // After recreation the fragment manager restores the earlier fragments, so adding the
        // health summary again would stack a duplicate. This first screen is not put on the back
        // stack, so going back from it leaves the activity.
        if (savedInstanceState == null) {
            show(R.string.wp_home_menu_health_issues, () -> host.getHealthSummaryFragment(this)).commit();
        }
    }

    private void addMenuItem(ViewGroup menu, @StringRes int title, Supplier<Fragment> screen) {
        Button item = new Button(this);
        item.setText(title);
        item.setOnClickListener(v -> {
            // The audit event records the title's resource entry name and its displayed string,
            // and is logged before the screen changes.
            HomePageMenuAuditEvent event = new HomePageMenuAuditEvent(HomePageMenuAuditEvent.MenuActionType.MENU_SELECTED, "");
            event.set_selectedMenu(new HomePageMenuSearchItem(getResources().getResourceEntryName(title), getString(title)));
            HomePageMenuAuditEventUtils.INSTANCE.logEvent(event);
            show(title, screen).addToBackStack(null).commit();
        });
        menu.addView(item);
    }

    /**
     * Shows the menu item's screen, made the first time it is chosen. Screens stay attached while hidden, so the
     * data they are loading still reaches them. A chosen item goes on the back stack, hiding only the screen shown, so
     * going back, as a web page's button does, brings back the one screen chosen before it.
     */
    private FragmentTransaction show(@StringRes int title, Supplier<Fragment> screen) {
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction();
        // Fragments are tagged with the title's displayed string, so menu items need distinct
        // titles to keep distinct screens.
        Fragment chosen = fragments.findFragmentByTag(getString(title));
        for (Fragment shown : fragments.getFragments()) {
            // Example: the health summary is visible and Medications is tapped. The health summary
            // is hidden, and medications is added because no fragment has its tag yet.
            if (shown != chosen && !shown.isHidden()) {
                transaction.hide(shown);
            }
        }
        if (chosen == null) {
            transaction.add(R.id.wp_home_content, screen.get(), getString(title));
        } else if (chosen.isHidden()) {
            transaction.show(chosen);
        }
        return transaction;
    }

    @Override
    protected void onStart() {
        super.onStart();
        homePage.onHomeShown(this);
    }

    @Override
    protected void onStop() {
        // Paired with onHomeShown in onStart, so the component hears of each start and stop in
        // turn.
        homePage.onHomeHidden(this);
        super.onStop();
    }
}
