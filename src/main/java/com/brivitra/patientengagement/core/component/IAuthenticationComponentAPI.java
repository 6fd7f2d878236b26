package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Exposes authentication-related functionality to other components
 */
public interface IAuthenticationComponentAPI extends IComponentAPI {

    /**
     * Retrieves the current SAML token
     * @return a String with the current token, or null if there is no current token
     */
    String getSamlToken();

    /**
     * Retrieves the current list of favorited orgs
     * @return a List with the current phonebook entries, or null if there are no current phonebook entries
     */
    List<IPhonebookEntry> getFavoritedOrgs();

    /**
     * Sets the list of favorited orgs
     * @param orgs a List with the current phonebook entries
     */
    void setFavoritedOrgs(List<IPhonebookEntry> orgs);

    /**
     * Get the Intent for doing two-factor authentication in this app
     * @param context The app context.
     * @param user The current logged in user
     * @param twoFactorInformation The details provided by the user about that user's two-factor authentication
     * @return The created Intent.
     */
    Intent getIntentForTwoFactorAuthentication(@NonNull Context context, @NonNull UserContext user, @NonNull ITwoFactorInformation twoFactorInformation);

    /*
     * Get the Intent for enrolling a user in two-factor authentication in this app
     * @param context The app context.
     * @param user The current logged in user
     * @param twoFactorInformation The details provided by the user about that user's two-factor authentication
     * @return The created Intent.
     */
    Intent getIntentForTwoFactorEnrollment(@NonNull Context context, @NonNull UserContext user, @NonNull ITwoFactorInformation twoFactorInformation);

    /*
     * Get the Fragment for opting in to two-factor authentication in this app
     * @param user The current logged in user
     * @param twoFactorInformation The details provided by the user about that user's two-factor authentication
     * @return The created Fragment.
     */
    Fragment getFragmentForTwoFactorOptIn(@NonNull UserContext user, @NonNull ITwoFactorInformation twoFactorInformation);

    /*
     * Get the Fragment for doing onboarding with two-factor in this app
     * @param user The current logged in user
     * @param twoFactorInformation The details provided by the user about that user's two-factor authentication
     * @return The created Fragment.
     */
    Fragment getFragmentForTwoFactorOnboarding(@NonNull UserContext user, @NonNull ITwoFactorInformation twoFactorInformation);

    /**
     * Whether an opt-in fragment should be used at all
     * @param user The current logged in user
     * @return true if two-factor opt-in is supported
     */
    boolean supportsTwoFactorOptIn(@NonNull UserContext user);

    /**
     * Retrieve (from the server) and return information about the two-factor authentication being
     * used with this user
     */
    void loadTwoFactorInformation(@NonNull UserContext user, @NonNull OnWebServiceCompleteListener<ITwoFactorInformation> onSuccess, @NonNull OnWebServiceErrorListener onError);

    /**
     * An interface representing the restricted access token types that can be created by this component.
     */
    enum RestrictedAccessTokenType {
        /**
         * Prelogin COVID status token
         */
        @SerializedName("2")
        PreloginCovidStatus(2);

        /**
         * Create a restricted access token type, storing the given int value for serialization
         * @param value The value that should correlate to the backing server value
         */
        RestrictedAccessTokenType(int value) {
            // This int must stay in step with the @SerializedName string on the constant. Gson
            // uses the annotation, while fromValue and getValue use this field, so changing only
            // one makes the two paths disagree.
            this._value = value;
        }

        /**
         * Return the RestrictedAccessTokenType based on the correlating server int values. Returns null if no enum associated with that int
         * @param value The value retrived from the server
         * @return The RestrictedAccessTokenType corresponding to the given value
         */
        @Nullable
        public static RestrictedAccessTokenType fromValue(int value) {
            // Linear scan over all constants; the first constant whose value matches wins, so
            // values must stay unique.
            for (RestrictedAccessTokenType tokenType : RestrictedAccessTokenType.values()) {
                if (tokenType.getValue() == value) {
                    return tokenType;
                }
            }
            // Unknown server values give null rather than an exception, so every caller must
            // null-check. For example, fromValue(2) gives PreloginCovidStatus and fromValue(3)
            // gives null.
            return null;
        }

        /**
         * Assigned only in the constructor and never changed afterwards.
         */
        private int _value;

        /**
         * Returns the int value correlating to the server's expections for the current enum
         * @return int value
         */
        public int getValue(){
            return _value;
        }
    }

    /**
     * An interface responsible for handling the restricted access token creation success and error callbacks. The restricted
     * access token callback occurs from the backing server.
     */
    interface ICreateRestrictedAccessTokenListener {
        /**
         * Handles the callback when restricted access token creation has succeeded
         */
        void onSuccess();

        /**
         * Handles the error callback when the restricted access token creation fails for any reason
         * @param error The error message associated with the failure.
         */
        void onError(String error);
    }

    /**
     * An interface responsible for defining the restricted access token model and holds the auth information hidden from the caller
     */
    interface IRestrictedAccessToken {

        /**
         * Returns the username associated with the current restricted access token.
         * @return username
         */
        String getUsername();

        /**
         * Returns the orgid associated with the current restricted access token.
         * @return orgid
         */
        String getOrgId();

        /**
         * Checks if the current restricted access token has any values set for the username or orgid.
         * @return true if the restricted access object has all username and orgid values, false otherwise.
         */
        boolean hasValues();
    }
    /**
     * Creates a restricted access token on both the device and the server.
     * Does NOT do any additional session changes to log in with the created user.
     *
     * @param context        the context to use for creating the session
     * @param user           The current logged in UserContext
     * @param authType A RestrictedAccessTokenType of the current use case
     * @param infectionControlEntityId A orgId identifying the org that's assigned to provide infection control entry
     * @param listener A listener object to handle the callback from the devices token creation and from the backing server
     */
    void createRestrictedAccessToken(@NonNull Context context, @NonNull UserContext user, @NonNull RestrictedAccessTokenType authType, @NonNull String infectionControlEntityId, @NonNull ICreateRestrictedAccessTokenListener listener);

    /**
     * Checks if the restricted access token already exists within the user's storage matching both the orgId and
     * the restricted access token type. This does NOT perform any additional server security checks, but local
     * validation that a token of that type exists are performed instead of an explicit API call.
     *
     * @param type A RestrictedAccessTokenType of the current use case, which should be already created.
     * @param orgId The orgId that this infection control token was created for
     * @return true if there is already been a restricted access token created of that type AND org, false otherwise.
     */
    boolean hasRestrictedAccessToken(@NonNull RestrictedAccessTokenType type, @NonNull String orgId);

    /**
     * Will recreate the restricted access token for the specified type if the token has been removed.
     * If the token already exists, it's a no-op.
     * @param context        the context to use for creating the session
     * @param user           The current logged in UserContext
     * @param authType A RestrictedAccessTokenType of the current use case, which may have already been created
     * @param infectionControlEntityId A orgId identifying the org that's assigned to provide infection control entry
     * @param listener A listener object to handle the callback from the devices token creation and from the backing server
     */
    void recreateRestrictedAccessTokenIfNeeded(Context context, UserContext user, RestrictedAccessTokenType authType, String infectionControlEntityId, ICreateRestrictedAccessTokenListener listener);

    /**
     * Removes the restricted access token that's currently within the device's storage of the appropriate type.
     * @param type A RestrictedAccessTokenType of the current use case
     */
    void removeRestrictedAccessTokenFromDevice(@NonNull RestrictedAccessTokenType type);


    /**
     * Removes the restricted access token of the appropriate type from the device's storage and from the server.
     * @param type A RestrictedAccessTokenType of the current use case
     * @param userContext userContext instance used when requesting the token revocation to server
     */
    void removeRestrictedAccessTokenFromDeviceAndServer(@NonNull RestrictedAccessTokenType type, @NonNull UserContext userContext);
    /**
     * Gets the restricted access token. Will only return a token if the restricted access token already exists in some form.
     * This does NOT perform any additional server security checks, just getters on what already exists.
     *
     * @param type A RestrictedAccessTokenType of the current use case, which should be already created.
     * @return IRestrictedAccessToken type that has all the appropriate auth values for the provided access token
     */
    @Nullable
    IRestrictedAccessToken getRestrictedAccessToken(@NonNull RestrictedAccessTokenType type);

    /**
     * Attempts to log in a user with a RestrictedAccessToken for the given {@code type}, which is expected to have already been created.
     * Ensures the security for the {@code type} is still valid from the server.
     *
     * @param context        the context to use for creating the login session
     * @param authType       A RestrictedAccessTokenType of the current use case, which may have already been created
     * @param phonebookEntry A phonebook entry to log in under
     * @param appTheme       The app theme
     * @param listener       A listener object to handle the callback from the devices token creation and from the backing server
     */
    void loginWithRestrictedAccessToken(@NonNull Context context, @NonNull RestrictedAccessTokenType authType, @NonNull IPhonebookEntry phonebookEntry, @NonNull IPETheme appTheme, @NonNull IRestrictedAccessTokenLoginListener listener);

    /**
     * An interface responsible for handling the restricted access token login success and error callbacks and errors. The restricted
     * access task callback occurs from the backing server.
     */
    interface IRestrictedAccessTokenLoginListener {
        /**
         * Handles the callback when restricted access token login has succeeded
         */
        void onLoginSuccess(PatientContext restrictedAccessPatient);

        /**
         * Handles the error callback when the restricted access token login fails for any reason, including identity management.
         * @param error The error message associated with the failure.
         */
        void onLoginError(String error);
    }

    /**
     * Returns the current restricted access organization session that's been loaded into this SDK, or null if none
     * @return IPEOrganization instance associated with the current restricted access login organzation
     */
    @Nullable IPEOrganization getCurrentRestrictedAccessOrganization();

    /**
     * Returns if there is a restricted access session currently active.
     * @return true if there is a currently logged in restricted access session, false otherwise
     */
    boolean hasCurrentRestrictedAccessSession();


    /**
     * Clears the current restricted access session.
     */
    void clearCurrentRestrictedAccessSession();
    /**
     * A model that stores all necessary information for log in.
     */
    class LoginRequest {

        /**
         * An enum indicating which user authentication type to use
         */
        public enum AuthType {
            PASSWORD,
            DEVICE_TOKEN,
            TOKEN,
            OAUTH_TOKEN
        }

        /**
         * All fields are set only in the constructors and have no setters, so a request cannot
         * change after it is built.
         */
        private String username;
        private IPhonebookEntry phonebookEntry;
        private String password;
        private AuthType authType;
        private boolean rememberMe;
        /**
         * Stays false unless the six-argument constructor is used.
         */
        private boolean biometricEnabled;

        /**
         * Constructor for a LoginRequest
         * @param phonebookEntry phonebook entry
         * @param username username
         * @param password password
         * @param authType auth type
         * @param rememberMe true if this user should be remembered
         */
        public LoginRequest(@Nullable IPhonebookEntry phonebookEntry, @NonNull String username, @NonNull String password, @NonNull AuthType authType, boolean rememberMe) {
            // phonebookEntry may be null. The @NonNull parameters are annotated only and are not
            // checked here.
            this.phonebookEntry = phonebookEntry;
            this.username = username;
            this.password = password;
            this.authType = authType;
            this.rememberMe = rememberMe;
            // Setting false explicitly keeps this constructor equal to calling the six-argument
            // one with biometricEnabled false.
            this.biometricEnabled = false;
        }

        /**
         * Constructor for a LoginRequest
         * @param phonebookEntry phonebook entry
         * @param username username
         * @param password password
         * @param authType auth type
         * @param rememberMe true if this user should be remembered
         * @param biometricEnabled true if biometric is enabled for this user
         */
        public LoginRequest(@Nullable IPhonebookEntry phonebookEntry, @NonNull String username, @NonNull String password, @NonNull AuthType authType, boolean rememberMe, boolean biometricEnabled) {
            // Same as the five-argument constructor except that the caller supplies the biometric
            // flag.
            this.phonebookEntry = phonebookEntry;
            this.username = username;
            this.password = password;
            this.authType = authType;
            this.rememberMe = rememberMe;
            this.biometricEnabled = biometricEnabled;
        }

        /**
         * @return the auth type
         */
        public AuthType getAuthType() {
            return authType;
        }

        /**
         * @return the password
         */
        public String getPassword() {
            return password;
        }

        /**
         * @return the phonebook entry
         */
        public IPhonebookEntry getPhonebookEntry() {
            return phonebookEntry;
        }

        /**
         * @return the username
         */
        public String getUsername() {
            return username;
        }

        /**
         * @return true if this user should be remembered
         */
        public boolean isRememberMe() {
            return rememberMe;
        }

        /**
         * @return true if biometric is enabled for this user
         */
        public boolean isBiometricEnabled() { return biometricEnabled; }

    }

    /**
     * A model that represents an organization in the MyChart phonebook.
     */
    interface IPhonebookEntry {
        String getBrandColor();
        String getBrandLogoUrl();
        String getCategory();
        String getDisplayAddress();
        String getDescription();
        String getEmail();
        /**
         * Returns a resource ID, which is why a Context is required.
         */
        int getIconResId(Context context);

        /**
         * Returns the specified color resource
         * @param context context used to gather the resource
         * @return the color resource ID
         */
        @ColorRes
        int getColorResId(Context context);
        String getMyChartBrandName();
        String getOrgId();
        String getOrganizationName();
        String getPhoneNumber();
        String getRegion();
        String getSubtitle();
        String getThumbnailUrl();
        String getUrl();
        String getWebsiteName();
        /**
         * Declared as Collection<? extends String>, so callers can read from it but cannot add
         * elements through this type.
         */
        Collection<? extends String> getSupportedLanguages();
        /**
         * Unlike isEnabled, availability is resolved against a Context.
         */
        boolean isAvailable(Context context);
        boolean isEnabled();
        void refreshDetails();
        /**
         * registerOrg and unregisterOrg both need a Context and return nothing, so callers get no
         * result or failure value.
         */
        void registerOrg(Context context);
        void unregisterOrg(Context context);
        boolean isPrimary();
        boolean isSelected();
        boolean isHidden();
        boolean isSearchable();
        void openWebsite(Context context);
        /**
         * These four getters return resource IDs and need a Context to resolve them.
         */
        int getLabelResId(Context context);
        int getTextResId(Context context);
        int getTintResId(Context context);
        int getStringResId(Context context);

        /**
         * @return address
         */
        String getAddress();

        /**
         * @return - bitmap of icon loaded in from logo url
         */
        Bitmap getLogo();

        /**
         * This will return the resId for a badge corresponding for this org phonebookEntry.
         * @param context context used to gather the resource
         * @return the resId for this org's badge
         */
        int getBadgeResId(Context context);

        /**
         * Takes the new favorited state as its only argument.
         */
        void setFavorited(boolean favorited);

        boolean isMyChartEnabled();

        /**
         * Sets a nickname; no matching getter is declared on this interface.
         */
        void setNickname(String nickname);

    }

    /**
     * A model that represents the information about two-factor authentication gathered during
     * login.
     */
    interface ITwoFactorInformation extends Serializable {
        /**
         * @return boolean to indicate if the user needs to opt-in to two-factor authentication in this app
         */
        boolean allowOptIn();

        /**
         * @return boolean to indicate if the user has allowed opt-in to two-factor authentication
         * (note that this does NOT make sense if allowOptIn() returns false)
         */
        boolean isOptedIn();
    }
}
