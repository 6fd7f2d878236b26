/*
 * Declares the Track My Health component, which exposes only an Intent factory taking a patient
 * and an activity context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface ITrackMyHealthComponentAPI extends IComponentAPI
{
    Intent getTrackMyHealthIntent(PatientContext context, Context activityContext);


}
