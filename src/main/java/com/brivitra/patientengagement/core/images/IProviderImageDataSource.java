/*
 * Describes a provider photo for the image loader: whether it sits on a blob, the provider ID, a
 * flag for whether that ID is encrypted, and its organization.
 */
package com.brivitra.patientengagement.core.images;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.IOrganizationInfo;

/**
 * The photo of a provider, kept on the organization's blob store or at a URL.
 */
public interface IProviderImageDataSource extends ICacheableImageDataSource {

    boolean hasImageOnBlob();

    String getProviderID();

    boolean isProviderIdEncrypted();

    /**
     * @return the organization the provider belongs to, or null for the current one
     */
    @Nullable
    IOrganizationInfo getOrganization();
}
