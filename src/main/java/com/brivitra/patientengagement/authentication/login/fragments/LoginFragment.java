package com.brivitra.patientengagement.authentication.login.fragments;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.login.models.LoginModel;

/**
 * The login screen.
 */
public class LoginFragment extends Fragment {

    /**
     * The text the support email starts with.
     */
    String _emailEpicContent = "";

    final LoginModel _loginModel = new LoginModel();
}
