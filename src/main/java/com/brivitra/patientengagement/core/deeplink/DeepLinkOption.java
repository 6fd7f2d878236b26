package com.brivitra.patientengagement.core.deeplink;

/**
 * Options that change how a deep link is opened.
 */
public enum DeepLinkOption {
}
