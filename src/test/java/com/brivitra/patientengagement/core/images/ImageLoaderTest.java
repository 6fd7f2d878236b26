/*
 * Robolectric tests that sign in through a StubSession, load images with ImageLoader.loadImage and
 * watch two things: the colour of the first pixel of the bitmap handed to a listener, and the
 * request paths the server recorded. Small image sources here play URL images, provider photos and
 * person photos, and the tests check cache keys, reuse of cached and failed results without new
 * requests, which server call a provider photo takes, and that concurrent loads of one image share
 * one request.
 */
package com.brivitra.patientengagement.core.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StubSession.waitUntil;

import android.graphics.drawable.BitmapDrawable;

import com.brivitra.patientengagement.core.model.IOrganizationInfo;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.utilities.FeatureAccess;
import stubserver.StubServer;
import testsupport.StubSession;

/**
 * Loads images through ImageLoader from the stub server. ImageLoader keeps its cache and failures in
 * static fields for the whole run, so each test loads images that no other test loads.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    // The colour of each stub image (stubs/images), which Robolectric decodes with its pixels.
    private static final int DOCTOR = 0xff1e5ab4;
    private static final int NURSE = 0xff289646;
    private static final int PERSON = 0xffe68c28;
    private static final int LOGO = 0xffc81e32;
    /**
     * Prefix of the patient-scoped request paths the server records.
     */
    private static final String PATIENT_PATH = StubServer.INTERCONNECT + "_2016/0/Shared/";

    private StubSession session;
    private List<String> requests;

    @Before
    public void signIn() {
        session = StubSession.start();
        session.signIn("alice", "garden-path-7");
        // The server's own list of request paths, read live, so its size before a load tells how
        // many requests that load made.
        requests = session.server.requests;
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void urlImageIsCachedPerOrganizationAndLoadedAgainWithoutRequest() {
        String url = session.server.baseUrl() + "/images/logo.png";
        Load first = load(new UrlImage(url));
        waitUntil(() -> first.done);
        assertEquals(LOGO, first.pixel());
        // The cache key prefixes the URL with the signed-in organization's id.
        assertEquals("ORG|101|" + url, ImageLoader.getCacheKey(new UrlImage(url)));

        int count = requests.size();
        Load second = load(new UrlImage(url));
        // No wait here: a cached image reaches the listener before loadImage returns, and no
        // request is made.
        assertEquals(LOGO, second.pixel());
        assertEquals(count, requests.size());

        IOrganizationInfo external = new PEOrganizationInfo("EXT9", "Lakeside Surgery", true, PEOrganizationInfo.OrganizationLinkType.Dxr);
        IOrganizationInfo linked = new PEOrganizationInfo("EXT9", "Lakeside Surgery", false, PEOrganizationInfo.OrganizationLinkType.Dxr);
        // A provider's key uses its organization's id when the third argument is true, and the
        // signed-in organization's otherwise.
        assertEquals("ORG|EXT9|Provider|P1", ImageLoader.getCacheKey(new Provider("P1", external)));
        assertEquals("ORG|101|Provider|P1", ImageLoader.getCacheKey(new Provider("P1", linked)));
    }

    @Test
    public void photosLoadByTicketInlineOrBlobId() {
        Load ticket = load(new Provider("P1", null));
        waitUntil(() -> ticket.done);
        assertEquals(DOCTOR, ticket.pixel());
        // With photo tickets on, a provider photo is fetched through GetBlobResource.
        assertTrue(requests.contains(PATIENT_PATH + "GetBlobResource"));

        session.server.providerPhotoTickets = false;
        int count = requests.size();
        Load inline = load(new Provider("P2", null));
        waitUntil(() -> inline.done);
        assertEquals(NURSE, inline.pixel());
        // With tickets off, the next photo takes exactly one request, GetProviderBlobPhoto.
        assertEquals(Collections.singletonList(PATIENT_PATH + "GetProviderBlobPhoto"), requests.subList(count, requests.size()));

        Load person = load(new PersonPhotoDataSource(null, "B1"));
        waitUntil(() -> person.done);
        assertEquals(PERSON, person.pixel());
    }

    @Test
    public void loadsOfOneImageAtOnceShareOneRequest() {
        String url = session.server.baseUrl() + "/images/doctor.png";
        Load a = load(new UrlImage(url));
        Load b = load(new UrlImage(url));
        waitUntil(() -> a.done && b.done);
        assertEquals(DOCTOR, a.pixel());
        assertEquals(DOCTOR, b.pixel());
        // Both loads start before either finishes, yet the path is requested once.
        assertEquals(1, Collections.frequency(requests, "/images/doctor.png"));
    }

    @Test
    public void failedUrlOrProviderIsNotRequestedAgain() {
        String url = session.server.baseUrl() + "/images/missing.png";
        Load missing = load(new UrlImage(url));
        Load unknown = load(new Provider("P9", null));
        waitUntil(() -> missing.done && unknown.done);
        assertEquals(Arrays.asList(true, true), Arrays.asList(missing.failed, unknown.failed));

        int count = requests.size();
        Load missingAgain = load(new UrlImage(url));
        Load unknownAgain = load(new Provider("P9", null));
        // The repeats fail without waiting and with no new request, as earlier failures are
        // remembered.
        assertEquals(Arrays.asList(true, true), Arrays.asList(missingAgain.failed, unknownAgain.failed));
        assertEquals(count, requests.size());
    }

    private static Load load(IImageDataSource source) {
        Load load = new Load();
        // Uses the application context and the session's current patient context; the caller polls
        // the returned listener.
        ImageLoader.loadImage(RuntimeEnvironment.getApplication(), source, load, FeatureAccess.getPatientContext());
        return load;
    }

    /**
     * Records the outcome; done is set on failure too, so waits end either way.
     */
    private static class Load implements IImageLoaderListener {
        boolean done;
        boolean failed;
        BitmapDrawable drawable;

        @Override
        public void onImageLoaded(BitmapDrawable drawable, IImageDataSource dataSource) {
            this.drawable = drawable;
            done = true;
        }

        @Override
        public void onImageLoadFailed(IImageDataSource dataSource) {
            failed = true;
            done = true;
        }

        int pixel() {
            // Top-left pixel; only valid after a successful load, since drawable stays null on
            // failure.
            return drawable.getBitmap().getPixel(0, 0);
        }
    }

    private static class UrlImage implements ICacheableImageDataSource {
        private final String url;

        UrlImage(String url) {
            this.url = url;
        }

        @Override
        public String getImageURL() {
            return url;
        }

        @Override
        public boolean matchesDataSource(ICacheableImageDataSource other) {
            // Matches any source with an equal URL; a Provider's null URL never matches.
            return url.equals(other.getImageURL());
        }
    }

    private static class Provider implements IProviderImageDataSource {
        private final String id;
        private final IOrganizationInfo organization;

        Provider(String id, IOrganizationInfo organization) {
            this.id = id;
            this.organization = organization;
        }

        @Override
        public String getImageURL() {
            return null;
        }

        @Override
        public boolean matchesDataSource(ICacheableImageDataSource other) {
            // Matches only another Provider with the same id, whatever its organization.
            return other instanceof Provider && id.equals(((Provider) other).id);
        }

        @Override
        public boolean hasImageOnBlob() {
            // Always reports a blob image and a plain id, with no URL.
            return true;
        }

        @Override
        public String getProviderID() {
            return id;
        }

        @Override
        public boolean isProviderIdEncrypted() {
            return false;
        }

        @Override
        public IOrganizationInfo getOrganization() {
            return organization;
        }
    }
}
