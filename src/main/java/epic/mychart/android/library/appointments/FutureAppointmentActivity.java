/*
 * Hosts FutureAppointmentFragment in a FrameLayout built in code, passing the activity intent's
 * extras straight through as the fragment's arguments.
 */
package epic.mychart.android.library.appointments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;

/**
 * Shows a {@link FutureAppointmentFragment} made from this screen's intent.
 */
public class FutureAppointmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wp_lib_future_appointment_title);
        FrameLayout container = new FrameLayout(this);
        // A generated id is needed because the fragment transaction places the fragment by
        // container id.
        container.setId(View.generateViewId());
        setContentView(container);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), FutureAppointmentFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
