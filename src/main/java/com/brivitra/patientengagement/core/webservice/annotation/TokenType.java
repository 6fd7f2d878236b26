/*
 * Selects which of the user's tokens goes into an Authorization header.
 */
package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of token a user holds.
 */
public enum TokenType {
    MyChart
}
