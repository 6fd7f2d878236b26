package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes appointment-related functionality to other components
 */
public interface IAppointmentComponentAPI extends IComponentAPI {

    /**
     * Retrieves an intent to schedule an appointment directly
     * @param patientContext the applicable patient context, used for session validation
     * @param context the context with which to launch the intent
     * @param schedulingId the ID of the direct scheduling
     * @return intent to schedule an appointment directly
     */
    Intent getDirectSchedulingIntent(PatientContext patientContext, Context context, String schedulingId);


    /**
     * Retrieves an intent to check in for an appointment
     * @param patientContext the applicable patient context, used for session validation
     * @param context the context with which to launch the intent
     * @param appointmentId the id of the appointment to check in for
     * @return intent to check in for an appointment
     */
    Intent getECheckInIntent(PatientContext patientContext, Context context, String appointmentId);

    /**
     * Retrieves an intent to view an appointment

     * @param patientContext the applicable patient context, used for session validation
     * @param context the context with which to launch the intent
     * @param appointmentId the id of the appointment to view
     * @param departmentId the ID of the organization the appointment belongs to.
     * @return intent to view an appointment
     */
    Intent getAppointmentDetailsIntent(PatientContext patientContext, Context context, String appointmentId,
                               String departmentId);

    /**
     * Retrieves an intent to schedule an appointment
     * @param context the context with which to launch the intent
     * @param appointmentProvider an object defining the departmentId and OrgId of the appointment to be scheduled
     * @return intent to schedule an appointment
     */
    Intent getSchedulingIntentForProvider(@NonNull Context context, @NonNull IAppointmentProvider appointmentProvider);

    /**
     * Defines all the data required by the getAppointmentIntent(...) method to retrieve an intent to schedule an appointment
     */
    interface IAppointmentProvider{
        /**
         * Return the ID associated with the appointment
         *
         * @return The ID associated with the appointment
         */
        String getId();

        /**
         * Return the organization info
         *
         * @return The organization info associated with the appointment
         */
        PEOrganizationInfo getOrganizationInfo();

        /**
         * Indicates whether this is a virtual appointment
         * @return true if the appointment is virtual, false if not
         */
        boolean isVirtual();
    }
}
