package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface IToDoComponentAPI extends IComponentAPI {
    ComponentAccessResult getToDoSummaryAccess(PatientContext context);
    ComponentAccessResult getToDoAccess(PatientContext context);

    /**
     * Creates a MyChartWebViewFragment that will display a ToDo Item inside a WebView.
     *
     * @param orgId the ID of the org where the Task originated.
     * @param taskId the ID of the Task to display.
     * @return a MyChartWebViewFragment displaying the ToDo Item.
     */
    MyChartWebViewFragment createToDoWebFragment(PatientContext context,
                                                 Context fragmentContext, String orgId,
                                                 String taskId);

    /**
     * Opens the WebView allowing the user to take action on their ToDo Item.
     *
     * @param activityContext Context to use to open the WebView.
     * @param orgId the ID of the org where the Task originated.
     * @param taskId the ID of the Task to open.
     */
    void openToDoItem(PatientContext context,
                      Context activityContext, String orgId,
                      String taskId, boolean userOpenedBrowser);

    /**
     * Schedules a local notification to remind the user of the associated ToDo Item.
     *
     * @param orgId the ID of the org where the Task originated.
     * @param taskId the ID of the Task to remind about.
     */
    void scheduleToDoReminder(PatientContext context,
                              Context activityContext, String orgId,
                              String taskId,
                              int minutesAhead,
                              int msgIndex);

    /**
     * Gets a Fragment that should be displayed in the App's ToDo Fragment endpoint.
     *
     * @return A Fragment that should be displayed in the App's ToDo Fragment endpoint.
     */
    Fragment createToDoListFragment(PatientContext patientContext, Context context, boolean isFullScreenNative);

    MyChartWebViewFragment createToDoPageFragment(PatientContext patientContext, Context context, String pageUrl, String title, int actionBarVisibility);

    /**
     * Takes no orgId or task, unlike createToDoFragment and createToDoWebFragment.
     */
    Fragment createToDoHomeFragment(PatientContext patientContext, Context fragmentContext);

    Bundle buildToDoArguments(PatientContext patientContext,
                              Context context,
                              String orgId,
                              String guid,
                              boolean taskClick);


    /**
     * Reminders have their own access check, separate from getToDoAccess. Query it before calling
     * scheduleToDoReminder.
     */
    ComponentAccessResult getToDoReminderAccess(PatientContext context);
    /**
     * Takes a params String instead of a taskId, and returns a plain Fragment rather than a
     * MyChartWebViewFragment.
     */
    Fragment createToDoFragment(PatientContext context, Context fragmentContext, String orgId, String params);
}
