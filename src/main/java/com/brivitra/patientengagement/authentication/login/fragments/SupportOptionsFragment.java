/*
 * Shows a single button that opens the user's mail app addressed to support. The body is an issue
 * description built by a helper from this fragment. The organization comes from the login screen
 * through newInstance and may be null when none was chosen.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.core.model.ReportableIssue;

/**
 * The ways to contact support about an organization.
 */
public class SupportOptionsFragment extends Fragment {

    /**
     * The issue to report; without one, an issue is made from the organization.
     */
    @Nullable
    ReportableIssue reportableIssue;

    @Nullable
    OrganizationLogin organization;

    /**
     * Sets the field directly on the new instance. A null organization means no organization has
     * been picked on the login screen yet.
     */
    static SupportOptionsFragment newInstance(@Nullable OrganizationLogin organization) {
        SupportOptionsFragment fragment = new SupportOptionsFragment();
        fragment.organization = organization;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is this one button; no layout is inflated.
        Button share = new Button(requireContext());
        share.setText(R.string.wp_login_support_share_issue);
        // Mail apps show a "+" literally, so the spaces that the mnemonic encodes as "+" become "%20".
        share.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                + getString(R.string.wp_login_support_email) + "?body="
                + SupportOptionsFragmentKt.issueInfoMnemonic(this, false).replace("+", "%20")))));
        return share;
    }
}
