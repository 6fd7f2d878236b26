/*
 * Runs the password login screen. The phonebook is fetched through the host application and shown
 * as one radio button per organization. Picking one loads that organization's theme and only then
 * builds the OrganizationLogin that a login needs. The login button sends the username, password
 * and org id as JSON to the server's "/login" URL and maps the reply to a LoginResultCode. Success
 * hands the session to the host and saves the favourite org, while failures show an alert.
 * chosenEntry and organizationLogin tie the asynchronous theme load to the login button.
 * loginAfterEula carries a login across the licence agreement screen and back through onResume.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.login.models.LoginModel;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.utilities.LoginResultCode;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;

import java.io.IOException;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.LoginLauncher;

/**
 * The login screen: choose an organization from the phonebook, then log in with a username and
 * password.
 */
public class LoginFragment extends Fragment {

    /**
     * The text the support email starts with.
     */
    String _emailEpicContent = "";

    /**
     * Holds a copy of the latest phonebook; each successful load replaces its whole contents.
     */
    final LoginModel _loginModel = new LoginModel();

    /**
     * Stays null until the chosen organization's theme arrives, and is reset on every new pick.
     * While it is null, login() ignores the button and support options get no organization.
     */
    @Nullable
    private OrganizationLogin organizationLogin;

    /**
     * The entry most recently tapped. Theme callbacks compare against it by identity and drop
     * results for an entry that is no longer chosen.
     */
    @Nullable
    private IAuthenticationComponentAPI.IPhonebookEntry chosenEntry;

    /**
     * Set while the licence agreement, shown before a first login, is open; the login goes on once it is accepted.
     */
    private boolean loginAfterEula;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_login, container, false);
        // The fields are read when the button is clicked, so the text typed at that moment is
        // sent. performClick in onResume replays the same path.
        view.findViewById(R.id.wp_login_button).setOnClickListener(v -> login(
                ((EditText) view.findViewById(R.id.wp_login_username)).getText().toString(),
                ((EditText) view.findViewById(R.id.wp_login_password)).getText().toString()));
        // ACTION_SENDTO with a mailto URI offers only apps that handle email, addressed to the
        // support address with the body already filled in.
        view.findViewById(R.id.wp_login_contact_support).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.wp_login_support_email) + "?body=" + LoginFragmentKt.getEmailEpicBody(this)))));
        // Hides this fragment rather than replacing it, so the typed username and password
        // survive. Back pops the transaction and shows the login again. organizationLogin may
        // still be null here.
        view.findViewById(R.id.wp_login_support_options).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), SupportOptionsFragment.newInstance(organizationLogin))
                .addToBackStack(null)
                .commit());
        // The launcher's username extra takes priority; the remembered one is used only when the
        // extra is absent and remembering is enabled. Otherwise username stays null, and
        // setText(null) leaves the field empty.
        String username = requireActivity().getIntent().getStringExtra(LoginLauncher.EXTRA_USERNAME);
        if (username == null && hostApplication().isRememberUsernameEnabled()) {
            username = hostApplication().getRememberedUsername();
        }
        ((EditText) view.findViewById(R.id.wp_login_username)).setText(username);
        RadioGroup organizations = view.findViewById(R.id.wp_login_organizations);
        // The callback can arrive after the fragment has left its activity. The getContext() check
        // keeps the getString and new RadioButton calls from running without a context.
        hostApplication().loadPhonebookEntries(requireContext(), response -> {
            if (getContext() == null) {
                return;
            }
            // A null response means the phonebook could not be loaded. The alert has no theme
            // because no organization has been chosen yet.
            if (response == null) {
                showAlert(null, getString(R.string.wp_login_no_network_title), getString(R.string.wp_login_no_network));
                return;
            }
            _loginModel.setPhonebookEntries(response.getPhonebookEntries());
            // One button per entry, in the response's order. Buttons in a RadioGroup check
            // exclusively, and each listener captures its own entry.
            for (IAuthenticationComponentAPI.IPhonebookEntry entry : response.getPhonebookEntries()) {
                RadioButton button = new RadioButton(getContext());
                button.setText(entry.getOrganizationName());
                button.setOnClickListener(v -> selectOrganization(entry));
                organizations.addView(button);
            }
        });
        return view;
    }

    /**
     * Loads the organization's theme, which its colours come from, then makes it the one to log in to, unless another
     * has been chosen meanwhile.
     */
    private void selectOrganization(IAuthenticationComponentAPI.IPhonebookEntry entry) {
        // Set before the theme load starts, and organizationLogin cleared, so a tap on login
        // during the load does nothing rather than using the previous organization.
        chosenEntry = entry;
        organizationLogin = null;
        hostApplication().loadThemeForServer(entry, true, null, theme -> {
            // Example: the user taps A, then B. If A's theme arrives after that, chosenEntry is B,
            // so A's result is discarded and B's later callback builds the login.
            if (getContext() == null || chosenEntry != entry) {
                return;
            }
            // Every phonebook entry must be a WebServer, or this cast throws ClassCastException.
            organizationLogin = new OrganizationLogin(requireContext(), (WebServer) entry);
            ((EditText) requireView().findViewById(R.id.wp_login_username)).setHint(organizationLogin.getUsernameText(requireContext()));
            ((EditText) requireView().findViewById(R.id.wp_login_password)).setHint(organizationLogin.getPasswordText(requireContext()));
            LoginFragmentKt.setStatusBarColor(this, theme == null ? null : organizationLogin);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a login interrupted by the licence screen, but only once it has been accepted.
        // The flag is cleared before the replayed click, so later resumes do not log in again. If
        // the agreement is still not accepted, the flag stays set and the next resume checks
        // again.
        if (loginAfterEula && hostApplication().isEULAAccepted(requireContext())) {
            loginAfterEula = false;
            requireView().findViewById(R.id.wp_login_button).performClick();
        }
    }

    private void login(String username, String password) {
        // Copied into a local variable so that the request, its reply and any error alert stay
        // tied to the organization chosen at tap time, even if the user picks another one
        // meanwhile.
        OrganizationLogin attempt = organizationLogin;
        if (attempt == null) {
            return;
        }
        // The licence gate comes before any network call. The login resumes from onResume after
        // acceptance.
        if (!hostApplication().isEULAAccepted(requireContext())) {
            loginAfterEula = true;
            startActivity(hostApplication().getEULAIntent(requireContext()));
            return;
        }
        WebServer server = attempt.getPhonebookEntry();
        // The URL is the entry's URL plus "/login", and the reply is parsed as JSON into
        // AuthenticateResponse. An error caused by an IOException is shown as
        // NETWORK_NOT_AVAILABLE; any other error is shown as WEBSERVICE_ERROR.
        new WebService<AuthenticateResponse>(false)
                .setUrl(server.getUrl() + "/login")
                .setUserAgent(UserAgentProvider.getInstance().getUserAgent())
                .setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON))
                .setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, AuthenticateResponse.class, null))
                .addParameter("Username", username)
                .addParameter("Password", password)
                .addParameter("OrgId", server.getOrgId())
                .setOnCompleteListener(response -> onLoginResponse(attempt, response))
                .setOnErrorListener(error -> showError(attempt, error.getCause() instanceof IOException
                        ? LoginResultCode.NETWORK_NOT_AVAILABLE : LoginResultCode.WEBSERVICE_ERROR))
                .run();
    }

    private void onLoginResponse(OrganizationLogin attempt, AuthenticateResponse response) {
        // A null reply passes a null status to the mapping, so it cannot be taken for success
        // unless getCodeForStatus maps null to SUCCESS.
        LoginResultCode code = LoginResultCode.getCodeForStatus(response == null ? null : response.getLoginStatus());
        // A detached fragment takes the error path too. showError then returns without an alert,
        // so a late success does nothing.
        if (code != LoginResultCode.SUCCESS || getContext() == null) {
            showError(attempt, code);
            return;
        }
        IAuthenticationComponentHostingApplication host = hostApplication();
        WebServer server = attempt.getPhonebookEntry();
        // The order is kept: the host gets the session, then the patients, then its background
        // tasks. After that another component API saves the favourite org and last username, and
        // handleLoginCompleted decides whether to open the main activity.
        host.onInitialLoginCompleted(requireContext(), response, server, IAuthenticationComponentAPI.LoginRequest.AuthType.PASSWORD);
        host.onPatientsLoaded(response.getPatients());
        host.performAsyncLoginTasks(requireContext());
        IMyChartRefComponentAPI myChartRef = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        myChartRef.saveFavoriteOrg(requireContext(), server.getOrgId());
        myChartRef.saveLastLoginUsername(server.getOrgId(), response.getUsername());
        if (!host.handleLoginCompleted(requireContext())) {
            startActivity(myChartRef.getMainActivityIntent(requireContext(), null));
            // Finishing the activity removes the login screen from the back stack after switching
            // to the main activity.
            requireActivity().finish();
        }
    }

    /**
     * The alert is themed with the attempted organization's login theme. The title and message
     * come from the result code for that organization, with a null intent.
     */
    private void showError(OrganizationLogin attempt, LoginResultCode code) {
        if (getContext() == null) {
            return;
        }
        showAlert(attempt.getLoginTheme(), code.getErrorTitle(requireContext(), attempt, null), code.getErrorMessage(requireContext(), attempt, null));
    }

    /**
     * Shows one positive button with a null listener, in the parent fragment manager. The theme is
     * null when no organization is known.
     */
    private void showAlert(@Nullable IPETheme theme, @Nullable String title, @Nullable String message) {
        AlertUtil.AlertDialogFragment alert = AlertUtil.createAlertDialog(requireContext(), theme, title, message, true);
        alert.setPositiveButton(requireContext(), null);
        alert.show(getParentFragmentManager(), null);
    }

    /**
     * Looked up on every call rather than cached, so it follows the current registration. It
     * returns null when nothing of this type is registered under Application.
     */
    private IAuthenticationComponentHostingApplication hostApplication() {
        return ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IAuthenticationComponentHostingApplication.class);
    }
}
