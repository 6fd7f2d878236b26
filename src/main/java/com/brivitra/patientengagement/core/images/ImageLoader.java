/*
 * Loads images from several kinds of data sources and keeps decoded bitmaps in one process-wide
 * LRU memory cache whose keys are scoped by organization. loadImage first checks canLoad, then
 * tries a bitmap held locally or in the cache. Otherwise it calls loadFromNetwork. That method
 * merges concurrent requests for the same cacheable source into one RedundantCachedImageRequest,
 * then takes the provider blob, person blob or plain URL route. On success the drawable is cached
 * under getCacheKey. On failure the provider ID or URL goes into a failure set that isLoadable
 * checks later. All state is static and shared by every caller.
 */
package com.brivitra.patientengagement.core.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.util.Size;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.blob.GeneratedBlobResourceWebServiceAPI;
import com.brivitra.patientengagement.core.utilities.blob.IBlobResourceWebServiceAPI;
import com.brivitra.patientengagement.core.webservice.WebService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Class that loads images and caches the resulting bitmaps in memory
 */
public class ImageLoader {

    /**
     * Passed to the URL image request only for provider sources that are not served from blob.
     */
    private static final Size THUMBNAIL_SIZE = new Size(400, 400);
    /**
     * Cache budget is one eighth of the maximum heap, in KB; a 256 MB heap gives 262144 KB, so
     * cacheSize is 32768 KB.
     */
    private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private static final int cacheSize = maxMemoryKb / 8;

    /**
     * The three API singletons are looked up once, when the class loads.
     */
    private static URLImageWebServiceAPI urlImageApi = URLImageWebServiceAPI.getInstance();
    private static IBlobImageWebServiceAPI blobImageApi = GeneratedBlobImageWebServiceAPI.getInstance();
    private static IBlobResourceWebServiceAPI blobResourceApi = GeneratedBlobResourceWebServiceAPI.getInstance();
    /**
     * sizeOf counts each entry by its bitmap's size in KB, so cacheSize caps the KB of bitmaps
     * kept.
     */
    private static LruCache<String, BitmapDrawable> bitmapCache = new LruCache<String, BitmapDrawable>(cacheSize) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // A 400x400 ARGB_8888 bitmap is 640000 bytes, so it counts as 625 toward cacheSize.
            return value.getBitmap().getByteCount() / 1024;
        }
    };

    /**
     * Nothing in this class removes entries, so one failure blocks that URL or provider ID for the
     * rest of the process.
     */
    private static HashSet<String> failedUrls = new HashSet<>();
    private static HashSet<String> failedProviderIds = new HashSet<>();

    // The list to hold in-progress requests that are not in the cache
    private static final List<RedundantCachedImageRequest> pendingRequests = new ArrayList<>();

    ///
    /// Adds a request for the item to the pending requests list
    ///
    private static RedundantCachedImageRequest addPendingRequest(@NonNull ICacheableImageDataSource dataSource, @NonNull ILoadingListener listener) {
        // The caller's listener becomes the first listener; the returned request is itself an
        // ILoadingListener and stands in for it during the network call.
        RedundantCachedImageRequest request = new RedundantCachedImageRequest(dataSource, listener);
        pendingRequests.add(request);
        return request;
    }

    ///
    /// Builds the cache key for the data source, scoped by organization
    ///
    static @Nullable String getCacheKey(@NonNull ICacheableImageDataSource source) {
        // With organization identifier "ABC", a URL u becomes the key "ORG|ABC|" + u, and a blob
        // provider with ID "P1" becomes "ORG|ABC|Provider|P1".
        String orgKey = "";
        if (ContextProvider.getInstance().getOrganizationContext() != null && ContextProvider.getInstance().getOrganizationContext().getOrganization() != null) {
            orgKey = ContextProvider.getInstance().getOrganizationContext().getOrganization().getIdentifier();
        }

        if (source instanceof IProviderImageDataSource) {
            IProviderImageDataSource providerDataSource = (IProviderImageDataSource) source;
            if (providerDataSource.hasImageOnBlob()) {
                // A blob-backed provider with no ID gets no key, which makes it unloadable through
                // isLoadable.
                if (StringUtils.isNullOrEmpty(providerDataSource.getProviderID())) {
                    return null;
                }

                if (providerDataSource.getOrganization() != null && providerDataSource.getOrganization().isExternal()) {
                    //External orgs use their organization id instead of the current organization's identifier
                    orgKey = providerDataSource.getOrganization().getOrganizationID();
                }

                // A blob provider needs an organization key, while a URL source with no
                // organization falls back below to the bare URL as its key.
                if (!StringUtils.isNullOrEmpty(orgKey)) {
                    return buildOrgKey(orgKey) + "Provider|" + providerDataSource.getProviderID();
                } else {
                    return null;
                }
            }
        }

        if (StringUtils.isNullOrEmpty(source.getImageURL())) {
            return null;
        }

        if (StringUtils.isNullOrEmpty(orgKey)) {
            return source.getImageURL();
        } else {
            return buildOrgKey(orgKey) + source.getImageURL();
        }
    }

    ///
    /// Returns the bitmap if it is available locally or cached in memory
    ///
    public static Bitmap loadCachedBitmap(@NonNull IImageDataSource dataSource) {
        // loadImage only reaches this after isLoadable has required a non-null drawable.
        if (dataSource instanceof LocalImageDataSource) {
            return ((LocalImageDataSource) dataSource).getDrawable().getBitmap();
        } else if (dataSource instanceof PersonPhotoDataSource) {
            // A person photo already held in memory wins; without one, control falls through to
            // the cache lookup below.
            Bitmap bitmap = ((PersonPhotoDataSource) dataSource).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (dataSource instanceof ICacheableImageDataSource) {
            String key = getCacheKey((ICacheableImageDataSource) dataSource);
            if (!StringUtils.isNullOrEmpty(key)) {
                BitmapDrawable drawable = bitmapCache.get(key);

                if (drawable != null)
                    return drawable.getBitmap();
            }
        }

        return null;
    }

    ///
    /// Tries to find a matching pending request for the given datasource
    ///
    private static RedundantCachedImageRequest findPendingRequest(@NonNull ICacheableImageDataSource dataSource) {
        // The scan compares sources with matchesDataSource, not cache keys; loadFromNetwork calls
        // this while holding the pendingRequests lock.
        for (RedundantCachedImageRequest request : pendingRequests) {
            if (request.source.matchesDataSource(dataSource)) {
                return request;
            }
        }
        return null;
    }

    ///
    /// Removes the image from the cache
    ///
    public static void removeFromCache(@NonNull ICacheableImageDataSource dataSource) {
        String key = getCacheKey(dataSource);
        if (!StringUtils.isNullOrEmpty(key)) {
            bitmapCache.remove(key);
        }
    }

    ///
    /// Determines whether the data source is capable of being loaded
    ///
    private static boolean isLoadable(@Nullable IImageDataSource dataSource, @Nullable OrganizationContext organizationContext) {
        // Local and person-photo sources are decided here before any cache key is needed; all
        // other sources must pass the key, provider and URL checks below.
        if (dataSource == null) {
            return false;
        }

        if (dataSource instanceof LocalImageDataSource) {
            if (((LocalImageDataSource) dataSource).getDrawable() != null) {
                return true;
            } else {
                return false;
            }
        } else if (dataSource instanceof PersonPhotoDataSource) {
            PersonPhotoDataSource personDataSource = (PersonPhotoDataSource) dataSource;
            if (personDataSource.getBitmap() != null || personDataSource.hasImageOnBlob()) {
                return true;
            } else {
                return false;
            }

        }

        if (dataSource instanceof ICacheableImageDataSource) {
            // A cacheable source that cannot produce a key is rejected before any network work.
            if (StringUtils.isNullOrEmpty(getCacheKey((ICacheableImageDataSource) dataSource))) {
                return false;
            }
        }

        if (dataSource instanceof IProviderImageDataSource) {
            IProviderImageDataSource providerDataSource = (IProviderImageDataSource) dataSource;
            if (providerDataSource.hasImageOnBlob()) {
                // canLoad passes the PatientContext here, so with a null patient context, as from
                // loadImageWithoutPatient, a blob provider photo is never loadable; the
                // organization must also allow PROVIDER_PHOTOS.
                return organizationContext != null && organizationContext.getOrganization() != null &&
                        organizationContext.getOrganization().isFeatureAvailable(SupportedFeature.PROVIDER_PHOTOS) &&
                        !StringUtils.isNullOrEmpty(providerDataSource.getProviderID()) &&
                        !failedProviderIds.contains(providerDataSource.getProviderID());
            }
        }
        // URL sources must have a valid URL that has not failed before.
        return !StringUtils.isNullOrEmpty(dataSource.getImageURL()) && URLUtil.isValidUrl(dataSource.getImageURL()) && !failedUrls.contains(dataSource.getImageURL());
    }

    ///
    /// Loads a person photo from blob
    ///
    private static void loadPersonPhotoFromBlob(Context context, IImageDataSource dataSource, String blobResId, final ILoadingListener listener) {
        // Person blobs are fetched with the application's user context; without the application
        // component the load fails at once.
        IApplicationComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (api != null) {
            UserContext userContext = api.getUserContext();

            // Either null bytes or bytes that BitmapFactory cannot decode end in onFailure.
            blobResourceApi.getUserBlobResource(userContext, blobResId, null).setOnCompleteListener(bytes -> {
                if (bytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        listener.onSuccess(new BitmapDrawable(context.getResources(), bitmap));
                    } else {
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }
            }).setOnErrorListener(error -> {
                listener.onFailure();
            }).run();
        } else {
            listener.onFailure();
        }
    }

    ///
    /// Entry point to load an image
    ///
    public static void loadImage(@NonNull final Context context, @NonNull final IImageDataSource dataSource, @NonNull final IImageLoaderListener listener, @Nullable final PatientContext patientContext) {
        // Failing sources are reported synchronously, before any cache lookup or network call.
        if (!canLoad(dataSource, patientContext)) {
            listener.onImageLoadFailed(dataSource);
            return;
        }

        // A local, person or cached bitmap is delivered synchronously, wrapped in a new drawable,
        // and is not re-cached.
        Bitmap bitmap = loadCachedBitmap(dataSource);
        if (bitmap != null) {
            listener.onImageLoaded(new BitmapDrawable(context.getResources(), bitmap), dataSource);
        } else {
            loadFromNetwork(context, dataSource, new ILoadingListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    // Only sources with a non-empty key are stored, so the next loadImage for the
                    // same organization and source hits the cache.
                    if (dataSource instanceof ICacheableImageDataSource) {
                        String cacheKey = getCacheKey((ICacheableImageDataSource) dataSource);
                        if (!StringUtils.isNullOrEmpty(cacheKey)) {
                            bitmapCache.put(cacheKey, drawable);
                        }
                    }
                    listener.onImageLoaded(drawable, dataSource);
                }

                @Override
                public void onFailure() {
                    // A blob-backed provider records its ID; every other source, person blobs
                    // included, records its URL.
                    if (dataSource instanceof IProviderImageDataSource && ((IProviderImageDataSource) dataSource).hasImageOnBlob()) {
                        failedProviderIds.add(((IProviderImageDataSource) dataSource).getProviderID());
                    } else {
                        failedUrls.add(dataSource.getImageURL());
                    }
                    listener.onImageLoadFailed(dataSource);
                }
            }, patientContext);
        }
    }

    ///
    /// Initiates a request for image bytes.
    ///
    /// onSuccess will be triggered if the image can be loaded and onFailure if not.
    ///
    /// This routine needs to contact the backend.
    ///
    private static void loadFromNetwork(@NonNull Context context, @NonNull final IImageDataSource dataSource, @NonNull ILoadingListener listener, @Nullable PatientContext patientContext) {

        boolean isProvider = dataSource instanceof IProviderImageDataSource;
        // When loadFromNetwork is given an ICacheableImageDataSource, the lock covers only the
        // lookup and registration; the network call starts after it is released.
        Size requestSize = isProvider ? THUMBNAIL_SIZE : null; // Only provider photos request a fixed thumbnail size.

        if (dataSource instanceof ICacheableImageDataSource) {
            synchronized (pendingRequests) {
                // Check to see if we already have a "pending" request for this image. If so, add our listener to the set and exit
                RedundantCachedImageRequest pending = findPendingRequest((ICacheableImageDataSource) dataSource);
                // A duplicate joins the in-flight request and is called back when that request
                // completes, so no second download starts.
                if (pending != null) {
                    pending.listeners.add(listener);
                    return;
                }

                // Otherwise, add a pending request before starting the web service
                listener = addPendingRequest((ICacheableImageDataSource) dataSource, listener);
            }
        }

        // The route is chosen in order: blob-backed provider, then blob-backed person photo, then
        // plain URL.
        if (isProvider && ((IProviderImageDataSource) dataSource).hasImageOnBlob()) {
            if (patientContext != null) {
                loadProviderBlobPhoto(context, (IProviderImageDataSource) dataSource, patientContext, listener);
            } else {
                // Reporting through listener also clears the pending entry when listener is the
                // wrapping request.
                listener.onFailure();
            }
            return;
        } else if (dataSource instanceof PersonPhotoDataSource && ((PersonPhotoDataSource) dataSource).hasImageOnBlob()) {
            PersonPhotoDataSource source = (PersonPhotoDataSource) dataSource;
            loadPersonPhotoFromBlob(context, dataSource, source.getBlobResourceId(), listener);
            return;
        }

        String url = dataSource.getImageURL();
        if (StringUtils.isNullOrEmpty(url)) {
            listener.onFailure();
            return;
        }

        // requestSize is null for non-provider sources.
        final WebService<BitmapUtil.DecodedBitmap> request = urlImageApi.getImage(url, requestSize);

        // Copied into a final local so that the lambdas below can capture it.
        final ILoadingListener resultListener = listener;
        request.setOnCompleteListener(bitmap -> {

            // The decoded result has three outcomes: a ready bitmap, a bitmap that needs
            // resampling, or neither, which counts as failure.
            if (bitmap == null) {
                resultListener.onFailure();
            } else if (bitmap.hasBitmap()) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap.getBitmap());
                resultListener.onSuccess(drawable);
            } else if (bitmap.requiresResampling()) {
                // Run the request again with a processor that decodes the image for the requested size
                request.setResponseProcessor(new ImageResponseProcessor(bitmap, requestSize));
                // The completion listener is replaced before the rerun so that the second result
                // goes to this handler and does not reach the resampling branch again.
                request.setOnCompleteListener(bmp -> {
                    if (bmp == null || !bmp.hasBitmap()) {
                        resultListener.onFailure();
                    } else {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp.getBitmap());
                        resultListener.onSuccess(drawable);
                    }
                });
                // The same request object runs again with the new response processor.
                request.run();

            } else {
                resultListener.onFailure();
            }

        });
        request.setOnErrorListener(error -> {
            resultListener.onFailure();
        });

        request.run();
    }

    ///
    /// Loads provider photo from blob
    ///
    private static void loadProviderBlobPhoto(@NonNull final Context context, @NonNull final IProviderImageDataSource dataSource, @NonNull final PatientContext patientContext, @NonNull final ILoadingListener listener) {
        // A ticket is always requested; a missing organization sends a null organization ID with
        // isExternal set to false.
        blobImageApi.getProviderBlobPhoto(patientContext, dataSource.getProviderID(), dataSource.getOrganization() == null ? null : dataSource.getOrganization().getOrganizationID(), dataSource.getOrganization() == null ? false : dataSource.getOrganization().isExternal(), dataSource.isProviderIdEncrypted(), true)
                .setOnCompleteListener(response -> {
                    if (response != null) {
                        // Photo bytes in the response, or no ticket at all, are decoded directly;
                        // with neither, toDrawable returns null and the load fails.
                        if (response.hasPhoto() || StringUtils.isNullOrEmpty(response.getBlobResourceTicket())) {
                            BitmapDrawable drawable = response.toDrawable(context);

                            if (drawable != null) {
                                listener.onSuccess(drawable);
                            } else {
                                listener.onFailure();
                            }
                        } else {
                            // The organization ID is passed to the blob fetch only for external
                            // organizations.
                            String organizationId = dataSource.getOrganization() != null && dataSource.getOrganization().isExternal() ? dataSource.getOrganization().getOrganizationID() : null;
                            // The second request fetches the bytes named by the ticket; they are
                            // stored in the response so that toDrawable can decode them.
                            GeneratedBlobResourceWebServiceAPI.getInstance().getPatientBlobResource(patientContext, response.getBlobResourceTicket(), organizationId).setOnCompleteListener((photo) -> {
                                response.setProviderPhoto(photo);
                                BitmapDrawable drawable = response.toDrawable(context);
                                if (drawable != null) {
                                    listener.onSuccess(drawable);
                                } else {
                                    listener.onFailure();
                                }
                            }).setOnErrorListener(error -> {
                                listener.onFailure();
                            }).run();
                        }
                    } else {
                        listener.onFailure();
                    }
                }).setOnErrorListener(error -> {
                    listener.onFailure();
                }).run();
    }

    ///
    /// Simple Cacheable request that wraps a single image request and its redundant listeners
    ///
    private static class RedundantCachedImageRequest implements ILoadingListener {
        /**
         * Holds the listeners that join after the request starts; the first caller's listener is
         * kept separately in listener.
         */
        private List<ILoadingListener> listeners = new ArrayList<>();
        private ICacheableImageDataSource source;
        private ILoadingListener listener;

        public RedundantCachedImageRequest(ICacheableImageDataSource source, ILoadingListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void onSuccess(@NonNull BitmapDrawable drawable) {
            // Because callbacks run under the lock, no listener can join during notification. The
            // request then leaves the pending list, so the next load starts fresh and checks the
            // cache first.
            synchronized (pendingRequests) {
                listener.onSuccess(drawable);
                for (ILoadingListener reqListener : listeners) {
                    reqListener.onSuccess(drawable);
                }
                pendingRequests.remove(this);
            }
        }

        @Override
        public void onFailure() {
            synchronized (pendingRequests) {
                listener.onFailure();
                for (ILoadingListener reqListener : listeners) {
                    reqListener.onFailure();
                }
                pendingRequests.remove(this);
            }
        }
    }


    /**
     * The PatientContext is passed where isLoadable expects an OrganizationContext, so the patient
     * context also supplies the organization checks.
     */
    public static boolean canLoad(@Nullable IImageDataSource dataSource, @Nullable PatientContext patientContext) {
        return isLoadable(dataSource, patientContext);
    }

    /**
     * For example, "ABC" gives "ORG|ABC|".
     */
    private static String buildOrgKey(String orgKey) {
        return "ORG|" + orgKey + "|";
    }

    /**
     * With no patient context, blob-backed provider photos fail the canLoad check; URL, local and
     * person sources can still load.
     */
    public static void loadImageWithoutPatient(@NonNull final Context context, @NonNull final IImageDataSource dataSource, @NonNull final IImageLoaderListener listener) {
        loadImage(context, dataSource, listener, null);
    }

    /**
     * This internal callback lets RedundantCachedImageRequest stand in for the loader's own
     * listener.
     */
    private interface ILoadingListener {
        void onSuccess(@NonNull BitmapDrawable drawable);

        void onFailure();
    }
}
