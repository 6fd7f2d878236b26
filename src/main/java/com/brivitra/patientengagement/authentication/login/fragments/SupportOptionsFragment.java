package com.brivitra.patientengagement.authentication.login.fragments;

import android.content.Intent;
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

    static SupportOptionsFragment newInstance(OrganizationLogin organization) {
        SupportOptionsFragment fragment = new SupportOptionsFragment();
        fragment.organization = organization;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Button share = new Button(requireContext());
        share.setText(R.string.wp_login_support_share_issue);
        share.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, SupportOptionsFragmentKtKt.issueInfoMnemonic(this, false)), null)));
        return share;
    }
}
