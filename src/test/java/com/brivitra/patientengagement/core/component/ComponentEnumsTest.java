/*
 * Checks how two component enums turn server values into constants and what each does with a value
 * it does not know.
 */
package com.brivitra.patientengagement.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ComponentEnumsTest {

    @Test
    public void serverValuesMapToTheirConstants() {
        assertEquals(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus,
                IAuthenticationComponentAPI.RestrictedAccessTokenType.fromValue(2));
        // fromValue returns null for an unknown value, while fromId below falls back to NONE; the
        // two lookups treat unknown input differently.
        assertNull(IAuthenticationComponentAPI.RestrictedAccessTokenType.fromValue(3));

        assertEquals(IHomePageComponentAPI.HomepageOverlayType.PROXY_SPLASH_SCREEN, IHomePageComponentAPI.HomepageOverlayType.fromId(2));
        assertEquals(IHomePageComponentAPI.HomepageOverlayType.ONBOARDING_SCREEN, IHomePageComponentAPI.HomepageOverlayType.fromId(3));
        assertEquals(IHomePageComponentAPI.HomepageOverlayType.NONE, IHomePageComponentAPI.HomepageOverlayType.fromId(7));
    }
}
