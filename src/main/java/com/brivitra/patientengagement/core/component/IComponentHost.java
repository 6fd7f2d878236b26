package com.brivitra.patientengagement.core.component;

/**
 * Marks a screen that hosts component content and can open its details.
 */
public interface IComponentHost {
}
