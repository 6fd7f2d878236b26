/*
 * Starts the login flow by placing a LoginFragment over the whole content area. It also offers a
 * default login theme without an organization, and a setter for the window's status bar colour.
 */
package com.brivitra.patientengagement.authentication.login.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.patientengagement.authentication.login.fragments.LoginFragment;
import com.brivitra.patientengagement.authentication.login.models.LoginTheme;
import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * The activity the app starts in; it shows the login screen.
 */
public class PreloginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding again would stack a second login screen over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LoginFragment())
                    .commit();
        }
    }

    /**
     * @return the app's theme as the login screens use it
     */
    public IPETheme getDefaultTheme() {
        return new LoginTheme(this, (IPETheme) null);
    }

    /**
     * Takes a packed ARGB colour int and applies it straight to the activity's window.
     */
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
