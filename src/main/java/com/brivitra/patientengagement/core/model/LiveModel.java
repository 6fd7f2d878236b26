package com.brivitra.patientengagement.core.model;

/**
 * Data that a component shows and keeps up to date while it is on screen.
 */
public class LiveModel {
}
