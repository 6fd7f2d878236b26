package com.brivitra.patientengagement.core.deeplink;

/**
 * Keys of the custom values passed along with a deep link.
 */
public enum DeepLinkParam {
}
