package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Date;

/**
 * Exposes messaging-related functionality to other components
 */
public interface IMessagingComponentAPI extends IComponentAPI {

    /**
     * Method to ensure that a user has access to messaging for the given patient context
     *
     * @param patientContext The patient context to check
     * @return Component access result decided whether or not messaging is accessible
     */
    ComponentAccessResult checkMessagingAccess(@Nullable PatientContext patientContext);

    /**
     * Method to ensure that a user has access to messaging for a specific encounter.
     *
     * @param encounterContext The encounter context that is associated with the context of this encounter
     * @return ComponentAccessResult decided whether or not messaging is accessible during this encounter
     */
    ComponentAccessResult checkEncounterMessagingAccess(@Nullable final EncounterContext encounterContext);

    /**
     * Retrieves the Messages fragment associated with the current patient
     * @param patientContext the current patient context
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageInboxFragment(@Nullable PatientContext patientContext, @NonNull Context context);
    /**
     * Retrieves the Message List fragment associated with the current encounter
     * @param encounterContext the current encounter context
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getEncounterMessageFragment(@Nullable EncounterContext encounterContext, @NonNull Context context, @Nullable String threadId);

    /**
     * Retrieves the Message List fragment associated with the current patient
     * @param patientContext the current patient context
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageListFragment(@Nullable PatientContext patientContext, @NonNull Context context);

    /**
     * Retrieves the Message Thread fragment associated with the current patient
     * @param patientContext the current patient context
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageThreadFragment(@Nullable PatientContext patientContext, @NonNull Context context);

    /**
     * Retrieves the Message Draft fragment associated with the current patient
     * @param patientContext the current patient context
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageDraftFragment(@Nullable PatientContext patientContext, @NonNull Context context);

    /**
     * Retrieves the Message Compose fragment associated with the current patient
     * @param patientContext the current patient context
     * @param id the ID of the Message
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageComposeFragment(@Nullable PatientContext patientContext, @NonNull Context context, @Nullable String id);

    /**
     * Retrieves the Message Reply fragment associated with the current patient
     * @param patientContext the current patient context
     * @param messageData the IMessageProvider that holds the message data
     * @return an instance of MyChartWebViewFragment for messages
     */
    MyChartWebViewFragment getMessageReplyFragment(@Nullable PatientContext patientContext, @NonNull Context context, IMessageProvider messageData);

    /**
     * Returns a messaging component's message send argument bundle
     * @param currentPatientContext The current patient context
     * @param route The route into the messaging arch
     * @param draftOrTopic A topic for a new message or draft ID to edit
     * @return The bundle with the populated arguments
     */
    Bundle getMessageSendArgs(@Nullable PatientContext currentPatientContext, @Nullable String route, @Nullable String draftOrTopic, boolean isRecipientPrefiltered, @Nullable String department);

    /**
     * Returns a messaging component's message argument bundle for the given message provider
     *
     * @param currentPatientContext the current patient context
     * @param messageData the message provider
     * @return The bundle with the populated arguments
     */
    Bundle getMessageArgs(@Nullable PatientContext currentPatientContext, @NonNull IMessageProvider messageData);

    /**
     * Returns a messaging component's message filter argument bundle
     * @param currentPatientContext the current patient context
     * @param id the filter ID
     * @return The bundle with the populated arguments
     */
    Bundle getMessageFilterArgs(@Nullable PatientContext currentPatientContext, @NonNull String id);

    /**
     * Returns a messaging component's message detail argument bundle
     *
     * @param currentPatientContext the current patient context
     * @param id the message ID
     * @param trueId an optional alternate ID
     * @return The bundle with the populated arguments
     */
    Bundle getMessageDetailArgs(@Nullable PatientContext currentPatientContext, @NonNull String id,
                                @Nullable final String trueId);

    /**
     * Returns a messaging component's message thread argument bundle
     *
     * @param currentPatientContext the current patient context
     * @param id the thread ID
     * @param secondaryId an optional secondary ID
     * @return The bundle with the populated arguments
     */
    Bundle getMessageThreadArgs(@Nullable PatientContext currentPatientContext, @Nullable String id,
                                @Nullable String secondaryId);



    /**
     * Returns the necessary information for the message provider component to query messaging down the stack
     */
    interface IMessageProvider {
        /**
         * These getters carry no nullability annotations, so callers should not assume non-null
         * values.
         */
        String getName();
        /**
         * This may be an encrypted value rather than the actual ID; check isIdEncrypted before
         * treating it as a real identifier.
         */
        String getId();
        String getPhotoUrl();
        /**
         * Returned as a plain String, separate from the isPcp flag below.
         */
        String getPcpType();

        /**
         * @return If the data associated with the MessageProvider has an actual ID or a encrypted ID
         */
        boolean isIdEncrypted();
        /**
         * Separate from getPcpType; the interface does not require the two to agree.
         */
        boolean isPcp();
        /**
         * Returned as a java.util.Date with no nullability annotation.
         */
        Date getOutOfContactEndDate();
        /**
         * Organization used when building the message, so a message can target a different
         * organization than the current one.
         */
        PEOrganizationInfo getPEOrganizationForMessage();
    }
}
