package com.brivitra.patientengagement.core.deeplink;

/**
 * A link into a feature of the app.
 */
public interface IDeepLink {
}
