/*
 * Starts a StubServer, points the app's phonebook preference at it, and drives the real login
 * screen through to a signed-in main screen. start must run first, because it writes the phonebook
 * URL that the login screen's organization list is expected to load from. openLogin chooses the
 * user's organization, fills the fields and taps log in; startMain then waits for the main screen
 * intent and builds that activity. The static helpers tap views by their visible text, collect
 * visible text, and poll the main looper under a time limit. stop shuts the server and belongs in
 * each test's teardown.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import epic.mychart.android.library.prelogin.EulaActivity;
import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;
import epic.mychart.android.library.springboard.MainActivity;
import epic.mychart.android.library.utilities.PreferenceStore;
import stubserver.StubServer;

/**
 * Runs the stub server for a test and signs in through the app's own login screen.
 */
public final class StubSession {

    /**
     * Exposed to tests. openLogin uses it to look up the organization name for each username.
     */
    public final StubServer server;

    private StubSession(StubServer server) {
        this.server = server;
    }

    /** Starts the stub server on a free port and points the app's phonebook setting at it. */
    public static StubSession start() {
        try {
            // Port 0 lets the system pick a free port, so sessions never collide on a fixed one.
            StubServer server = StubServer.start(0);
            PreferenceStore.putString(PhonebookManager.PHONEBOOK_URL_KEY, server.phonebookUrl());
            return new StubSession(server);
        } catch (IOException e) {
            // Rethrown unchecked, so start declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the launcher's login screen and logs in as a user would; returns the main screen it opens. */
    public MainActivity signIn(String username, String password) {
        return startMain(username, password).get();
    }

    /** Logs in as signIn does; returns the controller of the main screen it opens, to turn or close that screen. */
    public ActivityController<MainActivity> startMain(String username, String password) {
        PreloginActivity prelogin = openLogin(username, password);
        // Login completes asynchronously, so the looper is polled until the login screen has
        // recorded a started activity. peek leaves that intent queued for the next line to take.
        waitUntil(() -> shadowOf(prelogin).peekNextStartedActivity() != null);
        Intent main = shadowOf(prelogin).getNextStartedActivity();
        // setup takes the main screen through create, start and resume with the intent the login
        // screen sent. The controller is returned so callers can pause or destroy it.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Opens the login screen, chooses the user's organization, types the credentials and taps Log in, accepting the licence agreement if it shows. */
    public PreloginActivity openLogin(String username, String password) {
        ActivityController<PreloginActivity> controller = Robolectric.buildActivity(PreloginActivity.class).setup();
        PreloginActivity prelogin = controller.get();
        // The organization name comes from the server's mapping for this username.
        chooseOrganization(prelogin, server.organizationNameOf(username));
        // The password field's hint serves as the sign that the form is ready for the chosen
        // organization, so the fields are filled only after it appears.
        waitUntil(() -> ((EditText) prelogin.findViewById(R.id.wp_login_password)).getHint() != null);
        ((EditText) prelogin.findViewById(R.id.wp_login_username)).setText(username);
        ((EditText) prelogin.findViewById(R.id.wp_login_password)).setText(password);
        View login = prelogin.findViewById(R.id.wp_login_button);
        login.performClick();
        // Only peeked. If the next activity is not the licence screen, it stays queued for
        // startMain to take.
        Intent next = shadowOf(prelogin).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(EulaActivity.class.getName())) {
            shadowOf(prelogin).getNextStartedActivity();
            // The login screen is paused while the licence screen is in front and resumed after
            // acceptance, mirroring the normal lifecycle.
            controller.pause();
            EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
            // The accept button is found by its label text from the library's strings.
            clickButton(eula.getWindow().getDecorView(), eula.getString(epic.mychart.android.library.R.string.wp_lib_eula_accept));
            controller.resume();
        }
        return prelogin;
    }

    /** Waits for the login screen's organizations and taps the one with the name; returns its button. */
    public static RadioButton chooseOrganization(PreloginActivity prelogin, String name) {
        RadioGroup organizations = prelogin.findViewById(R.id.wp_login_organizations);
        // Organizations are filled in asynchronously, so their buttons may not exist yet.
        waitUntil(() -> organizations.getChildCount() > 0);
        RadioButton chosen = null;
        for (int i = 0; i < organizations.getChildCount(); i++) {
            RadioButton entry = (RadioButton) organizations.getChildAt(i);
            // Every matching button is clicked and the last match is returned. With no match the
            // result is null.
            if (entry.getText().toString().equals(name)) {
                entry.performClick();
                chosen = entry;
            }
        }
        return chosen;
    }

    /** Taps the main screen's menu item with the title; returns the screen it shows. */
    public static Fragment openMenu(MainActivity main, int title) {
        ViewGroup menu = main.findViewById(epic.mychart.android.library.R.id.wp_home_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button item = (Button) menu.getChildAt(i);
            // Every item with the title's text is clicked.
            if (item.getText().toString().equals(main.getString(title))) {
                item.performClick();
            }
        }
        // Running the posted work lets the fragment transaction finish before the lookup. If no
        // item matched, this returns whatever fragment was already shown, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(epic.mychart.android.library.R.id.wp_home_content);
    }

    /** Lets the main looper run until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because each pass also sleeps in real time, which gives
        // background threads such as the server time to make progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Idling runs posted main-thread work, such as callbacks from background loads, before
            // the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void clickButton(View view, String text) {
        // Walks the whole view tree depth first and clicks every Button whose text matches
        // exactly.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** All text the view and its visible children show, one line each. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        // An invisible or gone view adds nothing, and neither do its children. Buttons are
        // TextViews, so their labels are included.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(textOf(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    public void stop() {
        // Stops the server started by start. No other state set by start is undone here.
        server.stop();
    }
}
