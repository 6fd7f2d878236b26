/*
 * Wraps the phonebook list that loadPhonebookEntries delivers, together with a flag recording
 * whether the list came from the cache.
 */
package com.brivitra.patientengagement.authentication.models;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;

import java.util.List;

/**
 * The organizations of the phonebook, and whether they came from the cache.
 */
public class LoadPhonebookEntriesResponse {

    private final List<IAuthenticationComponentAPI.IPhonebookEntry> phonebookEntries;
    private final boolean fromCache;

    /**
     * Keeps the given list itself, so entries added to it later are part of the response.
     */
    public LoadPhonebookEntriesResponse(List<IAuthenticationComponentAPI.IPhonebookEntry> phonebookEntries, boolean fromCache) {
        this.phonebookEntries = phonebookEntries;
        this.fromCache = fromCache;
    }

    /**
     * Returns the same list object it was given. LoginModel copies it rather than keeping it.
     */
    public List<IAuthenticationComponentAPI.IPhonebookEntry> getPhonebookEntries() {
        return phonebookEntries;
    }
}
