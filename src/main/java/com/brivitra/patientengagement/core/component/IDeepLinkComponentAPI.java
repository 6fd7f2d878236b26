package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier;
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption;
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam;
import com.brivitra.patientengagement.core.deeplink.IDeepLink;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Several lookups return null when the url cannot be resolved: getDeepLinkIntent, parseDeepLink,
 * createDeepLink, createDeepLinkWithFlag and getPendingDeepLink. Callers must check for null
 * before launching. The open methods instead report failure by returning false. customParams may
 * be null, but args and options must not be. launcherReturnsOnFinish is a boxed Boolean, so it may
 * also be null. The pending deep link and the last opened url are state kept between calls, and
 * clearDeepLinkState resets both.
 */
public interface IDeepLinkComponentAPI extends IComponentAPI {
    /**
     * This method determines whether the deeplink model was able to resolve the url
     * to some archetype.
     *
     * @param context The current app context
     * @param url The fully resolved url
     * @return true if the url could be resolved to some arch else false
     */
    boolean canHandleDeepLink(@NonNull Context context, @NonNull String url);

    /**
     * Given a resolved, fully qualified url, attempts to return an Intent for that url.
     * This will return null if it cannot resolve the url to an identifier type.
     *
     * @param url The fully qualified and resolved url
     * @param context The app's current context
     * @return An intent if the url could be resolved to some valid deeplink. If not, null
     */
    Intent getDeepLinkIntent(@NonNull String url, @NonNull Context context);

    /**
     * Given a fully qualified and resolved url, attempts to return an IDeepLink object.
     * This will return null if it cannot parse the deep link properly.
     *
     * @param uri The fully qualified and resolved url
     * @return An IDeepLink if the deep link can be resolved.
     */
    IDeepLink parseDeepLink(@NonNull Uri uri);

    /**
     * Attempts to resolve a given url as a deep link and launch it to various screens
     * depending on the type of deep link. This accepts a map that can be used
     * to pass additional parameters to the resolved deep link.
     *
     * @param context The current app context
     * @param url The fully resolved url
     * @param customParams A mapping of deep link params to the param's value
     * @return true if the url could be resolved, false otherwise
     */
    boolean openDeepLink(@NonNull Context context, @NonNull String url, @Nullable Map<DeepLinkParam, Object> customParams);

    /**
     * Attempts to resolve a given url as a deep link and launch it to various screens
     * depending on the type of deep link. This accepts a map that can be used
     * to pass additional parameters to the resolved deep link.
     * The set of {@link DeepLinkOption}s affect how the method operates.
     *
     * @param context The current app context
     * @param url The fully resolved url
     * @param customParams A mapping of deep link params to the param's value
     * @param options A set of DeepLinkOptions that affect the processing of the url
     * @return true if the url could be resolved, false otherwise
     */
    boolean openDeepLinkWithOptions(@NonNull Context context, @NonNull String url, @Nullable Map<DeepLinkParam, Object> customParams,
                                    @NonNull Set<DeepLinkOption> options);

    /**
     * Given a pending deep link, this launches it into 1 of the destination activities.
     *
     * @param context The current app context
     * @param deepLink The deep link to launch
     * @return true if the deep link was launched, false otherwise
     */
    boolean launchDeepLink(@NonNull Context context, @NonNull IDeepLink deepLink);

    /**
     * Given a set of deep link params and their values, this will construct a deep link to the provided archetype. This can
     * be used to programmatically construct a deep link and launch it.
     *
     * @param featureIdentifier The identifier of the arch to which to point the deep link
     * @param args A map of parameter ids to the param's value. May not be null.
     * @return An IDeepLink instance that points to the specified location in the app. If the deep link could not be
     * constructed, this returns null
     */
    IDeepLink createDeepLink(DeepLinkFeatureIdentifier featureIdentifier, @NonNull HashMap<String, String> args);

    /**
     * Given a set of deep link params and their values, this will construct a deep link to the provided archetype. This can
     * be used to programmatically construct a deep link and launch it.
     *
     * @param featureIdentifier The identifier of the arch to which to point the deep link
     * @param args A map of parameter ids to the param's value. May not be null.
     * @param launcherReturnsOnFinish A boolean indicating whether the activity launched by the deep link should return a result on finish.
     * @return An IDeepLink instance that points to the specified location in the app. If the deep link could not be
     * constructed, this returns null
     */
    IDeepLink createDeepLinkWithFlag(DeepLinkFeatureIdentifier featureIdentifier, @NonNull HashMap<String, String> args, Boolean launcherReturnsOnFinish);

    /**
     * Returns the pending deep link, if any.
     *
     * @return An IDeepLink instance if there is a pending deep link, otherwise null
     */
    IDeepLink getPendingDeepLink();

    /**
     * Processes the stored deep link.
     */
    void processDeepLinkQueue();

    /**
     * Retrieves the last deep link url that was opened by this app session
     * @return the last deep link url
     */
    public String getLastDeepLinkUrl();
    /**
     * Clears the deep link state of this deep link component, including the pending deep link and
     * the last processed deep link
     */
    void clearDeepLinkState();

}
