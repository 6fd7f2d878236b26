/*
 * Keeps the login screen's own copy of the phonebook and filters it against the saved favourite
 * org ids. The result keeps phonebook order and includes only organizations that are still in the
 * phonebook.
 */
package com.brivitra.patientengagement.authentication.login.models;

import android.content.Context;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import epic.mychart.android.library.utilities.LoginTokenUtil;

/**
 * What the login screen knows: the phonebook and which of its organizations are favourites.
 */
public class LoginModel {

    private final List<IAuthenticationComponentAPI.IPhonebookEntry> phonebookEntries = new ArrayList<>();

    /**
     * Copies into the field's own list, so later changes to the caller's list do not reach it. An
     * empty list clears the model.
     */
    public void setPhonebookEntries(List<IAuthenticationComponentAPI.IPhonebookEntry> entries) {
        phonebookEntries.clear();
        phonebookEntries.addAll(entries);
    }

    /**
     * @return the phonebook's organizations that the user logged in to before
     */
    public List<IAuthenticationComponentAPI.IPhonebookEntry> getFavoritedOrgs(Context context) {
        // Matches entries by org id. Example: with A, B and C in the phonebook and {C, X} saved as
        // favourites, the result is [C], because X is not in the phonebook.
        Set<String> favorites = LoginTokenUtil.getFavoriteOrgIds();
        List<IAuthenticationComponentAPI.IPhonebookEntry> favorited = new ArrayList<>();
        for (IAuthenticationComponentAPI.IPhonebookEntry entry : phonebookEntries) {
            if (favorites.contains(entry.getOrgId())) {
                favorited.add(entry);
            }
        }
        return favorited;
    }
}
