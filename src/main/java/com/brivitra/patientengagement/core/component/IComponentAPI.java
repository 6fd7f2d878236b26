package com.brivitra.patientengagement.core.component;

/**
 * Common supertype of every component API that the {@link ComponentAPIProvider} hands out.
 */
public interface IComponentAPI {
}
