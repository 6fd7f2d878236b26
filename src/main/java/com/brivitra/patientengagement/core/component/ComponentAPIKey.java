/*
 * The fixed set of slots in which component APIs are registered and looked up.
 */
package com.brivitra.patientengagement.core.component;

/**
 * Keys under which component APIs are registered with the {@link ComponentAPIProvider}.
 */
public enum ComponentAPIKey {
    Application,
    Authentication,
    ContinuingCare,
    HomePage,
    MyChartNow,
    MyChartRef
}
