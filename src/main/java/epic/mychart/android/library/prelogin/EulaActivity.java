/*
 * Shows the agreement title with an accept button and records acceptance as a boolean in a private
 * preferences file, which isEulaAccepted reads back. The flag stays false until the button is
 * pressed, and nothing here ever clears it.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;

/**
 * The licence agreement the user accepts before using the app.
 */
public class EulaActivity extends AppCompatActivity {

    /**
     * Shared by isEulaAccepted and the accept button, so both always name the same file and key.
     */
    private static final String PREFS_NAME = "Eula";
    private static final String KEY_ACCEPTED = "EulaAccepted";

    public static boolean isEulaAccepted(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wp_lib_eula_title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.wp_lib_eula_title);
        layout.addView(titleView);
        Button acceptButton = new Button(this);
        acceptButton.setText(R.string.wp_lib_eula_accept);
        acceptButton.setOnClickListener(v -> {
            // apply updates the in-memory preferences at once and writes them to disk later, so
            // isEulaAccepted returns true as soon as this runs. Leaving without pressing the
            // button keeps the activity's default cancelled result.
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_ACCEPTED, true).apply();
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(acceptButton);
        setContentView(layout);
    }
}
