/*
 * Builds intents for the scheduling screen in three forms: from an appointment provider, from
 * known scheduling, department and provider ids, or from a health reminder topic. Each form fills
 * a different subset of the EXTRA_ keys, so the receiving screen must tell which form it got by
 * which extras are present.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.component.IAppointmentComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * Schedules an appointment.
 */
public class WebSchedulingActivity extends TitledActivity {

    public static final String EXTRA_PROVIDER_ID = "providerId";
    public static final String EXTRA_IS_VIRTUAL = "isVirtual";
    public static final String EXTRA_SCHEDULING_ID = "schedulingId";
    public static final String EXTRA_DEPARTMENT_ID = "departmentId";
    public static final String EXTRA_ORGANIZATION = "organization";
    public static final String EXTRA_TOPIC_ID = "topicId";
    public static final String EXTRA_TOPIC_NAME = "topicName";
    public static final String EXTRA_IS_OVERDUE = "isOverdue";

    public static Intent makeIntent(Context context, IAppointmentComponentAPI.IAppointmentProvider provider) {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        intent.putExtra(EXTRA_PROVIDER_ID, provider.getId());
        // Only this form sets EXTRA_IS_VIRTUAL.
        intent.putExtra(EXTRA_IS_VIRTUAL, provider.isVirtual());
        // Wraps the provider's organization info in the library's OrganizationInfo, the same type
        // the direct scheduling form takes.
        intent.putExtra(EXTRA_ORGANIZATION, new OrganizationInfo(provider.getOrganizationInfo()));
        return intent;
    }

    public static Intent makeDirectSchedulingIntent(Context context, String schedulingId, String departmentId,
                                                    String providerId, OrganizationInfo organization) {
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        intent.putExtra(EXTRA_SCHEDULING_ID, schedulingId);
        intent.putExtra(EXTRA_DEPARTMENT_ID, departmentId);
        // EXTRA_PROVIDER_ID is shared with makeIntent, so a provider id alone does not tell the
        // two forms apart; the scheduling id does.
        intent.putExtra(EXTRA_PROVIDER_ID, providerId);
        intent.putExtra(EXTRA_ORGANIZATION, organization);
        return intent;
    }

    public static Intent makeHealthReminderIntent(Context context, String topicId, String topicName,
                                                  boolean isOverdue) {
        // This form adds no organization or provider extra.
        Intent intent = new Intent(context, WebSchedulingActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        intent.putExtra(EXTRA_IS_OVERDUE, isOverdue);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_scheduling_title;
    }
}
