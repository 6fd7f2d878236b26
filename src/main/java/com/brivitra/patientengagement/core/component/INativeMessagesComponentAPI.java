/*
 * Declares one component method that turns a patient context, an activity context and a message
 * provider from the messaging component into an Intent for composing a message.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface INativeMessagesComponentAPI extends IComponentAPI {

    Intent getComposeMessageIntent(PatientContext context,
                                      Context activityContext,
                                      IMessagingComponentAPI.IMessageProvider controllerToInterruptDuplicateLaunch);
}
