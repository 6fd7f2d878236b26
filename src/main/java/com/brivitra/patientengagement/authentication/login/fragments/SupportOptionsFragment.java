package com.brivitra.patientengagement.authentication.login.fragments;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
}
