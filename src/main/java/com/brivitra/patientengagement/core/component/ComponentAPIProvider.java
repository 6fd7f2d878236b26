/*
 * A process-wide registry holding at most one component API per key. The application registers
 * APIs and other components fetch them by key and expected type. Both methods are synchronized on
 * the single instance, so registering and reading from different threads do not interleave.
 */
package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the component APIs that the application registers and hands them to other components.
 */
public class ComponentAPIProvider {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ComponentAPIProvider INSTANCE = new ComponentAPIProvider();

    private final Map<ComponentAPIKey, IComponentAPI> componentAPIs = new EnumMap<>(ComponentAPIKey.class);

    private ComponentAPIProvider() {
    }

    public static ComponentAPIProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Registering null removes the key. Registering again under the same key replaces the earlier
     * API.
     */
    public synchronized void registerComponentAPI(@NonNull ComponentAPIKey key, @Nullable IComponentAPI componentAPI) {
        if (componentAPI == null) {
            componentAPIs.remove(key);
        } else {
            componentAPIs.put(key, componentAPI);
        }
    }

    /**
     * @return the API registered under the key, or null when none is registered or it is not of the given type
     */
    @Nullable
    public synchronized <T extends IComponentAPI> T getComponentAPI(@NonNull ComponentAPIKey key, @NonNull Class<T> apiClass) {
        IComponentAPI componentAPI = componentAPIs.get(key);
        // isInstance is false for null, so an unregistered key and a wrong type both return null
        // instead of throwing.
        return apiClass.isInstance(componentAPI) ? apiClass.cast(componentAPI) : null;
    }
}
