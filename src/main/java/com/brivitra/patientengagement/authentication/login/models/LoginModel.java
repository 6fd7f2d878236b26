package com.brivitra.patientengagement.authentication.login.models;

import android.content.Context;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * What the login screen knows: the organizations the user marked as favourites.
 */
public class LoginModel {

    private final List<IAuthenticationComponentAPI.IPhonebookEntry> favoritedOrgs = new ArrayList<>();

    public List<IAuthenticationComponentAPI.IPhonebookEntry> getFavoritedOrgs(Context context) {
        return favoritedOrgs;
    }
}
