/*
 * Holds one organization's phonebook entry as plain fields, answers the phonebook and organization
 * interfaces from them, and stores the signed-in entry as JSON in a private preferences file. The
 * theme and logo are transient, so both Java serialization in intents and Gson skip them. An entry
 * that is saved or passed on comes back without them until setTheme is called again. Every
 * colour-returning ResId method goes through getThemeColor, so each returns 0 until a theme is
 * set. createCustomServer builds an entry for a user-typed server under a fixed org id.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.LoginTokenUtil;

/**
 * An organization's server as the phonebook lists it.
 */
public class WebServer implements IAuthenticationComponentAPI.IPhonebookEntry, IPEOrganization, Serializable {

    /**
     * Kept fixed so that a serialized entry still reads back after compatible field changes. A
     * different value makes reading older serialized entries fail with an exception.
     */
    private static final long serialVersionUID = 1L;
    private static final String PREFS_NAME = "WebServer";
    private static final String KEY_SAVED_SERVER = "SavedServer";
    /**
     * Every user-entered server gets this org id. All of them therefore share one value from
     * getIdentifier and getOrgId, and one entry in the favorites that registerOrg writes.
     */
    private static final String CUSTOM_SERVER_ORG_ID = "CUSTOM";

    /**
     * Whether the user may enter the address of a server that is not in the phonebook.
     */
    public enum CustomServerType {
        NONE,
        CUSTOM_SERVER_WEBSERVER
    }

    private String orgId;
    private String organizationName;
    private String url;
    private String websiteName;
    private String myChartBrandName;
    private String brandColor;
    private String brandLogoUrl;
    private String thumbnailUrl;
    private String category;
    private String description;
    private String subtitle;
    private String region;
    private String address;
    private String displayAddress;
    private String email;
    private String phoneNumber;
    private String passwordRecoveryUrl;
    private String usernameRecoveryUrl;
    private String signUpUrl;
    private String usernameLabel;
    private String passwordLabel;
    private String nickname;
    /**
     * Starts empty rather than null, so getSupportedLanguages and isFeatureAvailable work on
     * entries built by the constructors.
     */
    private List<String> supportedLanguages = new ArrayList<>();
    private Set<SupportedFeature> supportedFeatures = EnumSet.noneOf(SupportedFeature.class);
    /**
     * enabled, myChartEnabled and searchable default to true. isAvailable needs both of the first
     * two.
     */
    private boolean enabled = true;
    private boolean myChartEnabled = true;
    private boolean primary;
    private boolean selected;
    private boolean hidden;
    private boolean searchable = true;
    private boolean favorited;
    private boolean allowsSelfSubmittedApp;
    /**
     * Transient, so Java serialization and Gson both drop it. It must be set again after an entry
     * is read back.
     */
    @Nullable
    private transient IPETheme theme;
    @Nullable
    private transient Bitmap logo;

    /**
     * Gson uses this no-argument constructor when reading JSON, so the field initializers above
     * hold for keys the JSON lacks. getSavedServer also uses it for the empty entry.
     */
    private WebServer() {
    }

    public WebServer(String orgId, String organizationName, String url) {
        this.orgId = orgId;
        this.organizationName = organizationName;
        this.url = url;
    }

    /**
     * @return the server the user last signed in to, or an entry with no organization if none was saved
     */
    public static WebServer getSavedServer(Context context) {
        String json = getPreferences(context).getString(KEY_SAVED_SERVER, null);
        // With nothing saved, the result is an entry with null orgId and url rather than null
        // itself, so callers must check getOrgId, not the reference. Example: on first launch
        // getSavedServer(context).getOrgId() is null.
        return json == null ? new WebServer() : new Gson().fromJson(json, WebServer.class);
    }

    /**
     * Remembers this server as the one {@link #getSavedServer} returns.
     */
    public void saveServer(Context context) {
        // Writes every non-transient field, so theme and logo are not saved. A later save replaces
        // the earlier one.
        getPreferences(context).edit().putString(KEY_SAVED_SERVER, new Gson().toJson(this)).apply();
    }

    public static CustomServerType getCustomServerType() {
        return MyChartManager.getMyChartManager().isCustomServerEnabled()
                ? CustomServerType.CUSTOM_SERVER_WEBSERVER
                : CustomServerType.NONE;
    }

    /**
     * Makes the entry for a server whose address the user enters.
     */
    public static WebServer createCustomServer(Context context, String name, String usernameLabel,
                                               String passwordLabel) {
        // No url is set, and the recovery and sign-up addresses stay null for this entry.
        WebServer server = new WebServer(CUSTOM_SERVER_ORG_ID, name, null);
        server.usernameLabel = usernameLabel;
        server.passwordLabel = passwordLabel;
        return server;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUsernameText() {
        return usernameLabel;
    }

    public String getPasswordText() {
        return passwordLabel;
    }

    public String getPasswordRecoveryUrl() {
        return passwordRecoveryUrl;
    }

    public String getUsernameRecoveryUrl() {
        return usernameRecoveryUrl;
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }

    public boolean allowsSelfSubmittedApp() {
        return allowsSelfSubmittedApp;
    }

    public void setTheme(@Nullable IPETheme theme) {
        this.theme = theme;
    }

    @Nullable
    @Override
    public IPETheme getTheme() {
        return theme;
    }

    /**
     * @return the color of the loaded theme, or 0 before a theme is loaded
     */
    private int getThemeColor(Context context, IPETheme.BrandedColor color) {
        // Example: an entry just read back by getSavedServer has no theme, so every colour method
        // below returns 0 for it.
        return theme == null ? 0 : theme.getBrandedColor(context, color);
    }

    @Override
    public String getIdentifier() {
        return orgId;
    }

    @Override
    public boolean isFeatureAvailable(SupportedFeature feature) {
        return supportedFeatures.contains(feature);
    }

    @Override
    public String getBrandColor() {
        return brandColor;
    }

    @Override
    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getDisplayAddress() {
        return displayAddress;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getIconResId(Context context) {
        // Like every ResId method below, this returns a branded colour value through getThemeColor
        // (here the bar text colour), and 0 when no theme is set.
        return getThemeColor(context, IPETheme.BrandedColor.BAR_TEXT_COLOR);
    }

    @Override
    public int getColorResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR);
    }

    @Override
    public String getMyChartBrandName() {
        return myChartBrandName;
    }

    @Override
    public String getOrgId() {
        return orgId;
    }

    @Override
    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getWebsiteName() {
        return websiteName;
    }

    @Override
    public Collection<? extends String> getSupportedLanguages() {
        return supportedLanguages;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Ignores the context. The entry counts as available only when both enabled and
        // myChartEnabled are true, so isEnabled can be true while this is false.
        return enabled && myChartEnabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void refreshDetails() {
    }

    @Override
    public void registerOrg(Context context) {
        // Favorites are keyed by orgId. All custom servers share CUSTOM_SERVER_ORG_ID, so they add
        // and remove the same favorite.
        LoginTokenUtil.addFavoriteOrg(context, orgId);
    }

    @Override
    public void unregisterOrg(Context context) {
        LoginTokenUtil.removeFavoriteOrg(orgId);
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isSearchable() {
        return searchable;
    }

    @Override
    public void openWebsite(Context context) {
        // Hands url to any app that handles ACTION_VIEW, outside this app's WebView.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public int getLabelResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.TINT_COLOR);
    }

    @Override
    public int getTextResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.BAR_BUTTON_COLOR);
    }

    @Override
    public int getTintResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR);
    }

    @Override
    public int getStringResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR);
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Nullable
    @Override
    public Bitmap getLogo() {
        return logo;
    }

    @Override
    public int getBadgeResId(Context context) {
        return getThemeColor(context, IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR);
    }

    @Override
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    @Override
    public boolean isMyChartEnabled() {
        return myChartEnabled;
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
