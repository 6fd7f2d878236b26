/*
 * Base activity whose subclasses supply only a string resource, which onCreate uses both as the
 * window title and as the text of a plain TextView that becomes the whole content view.
 */
package epic.mychart.android.library.general;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that opens and shows its title.
 */
public abstract class TitledActivity extends AppCompatActivity {

    @StringRes
    protected abstract int getTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleResId());
        TextView titleView = new TextView(this);
        titleView.setText(getTitleResId());
        setContentView(titleView);
    }
}
