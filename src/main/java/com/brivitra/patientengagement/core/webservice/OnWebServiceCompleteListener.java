/*
 * Callback for the value a successful request's response processor produced; that value can be
 * null.
 */
package com.brivitra.patientengagement.core.webservice;

/**
 * Hears the result of a web request that succeeded. Called on the main thread.
 */
public interface OnWebServiceCompleteListener<T> {
    void onWebServiceComplete(T result);
}
