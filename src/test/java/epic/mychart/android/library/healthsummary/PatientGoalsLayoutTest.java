/*
 * Inflates the patient goals layout inside a Robolectric activity and checks that its card, save
 * button and edit box have the expected widget types. It also checks that the remaining-characters
 * string takes two format arguments and shows both of them.
 */
package epic.mychart.android.library.healthsummary;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.brivitra.patientengagement.core.ui.buttons.CoreButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import epic.mychart.android.library.R;

@RunWith(RobolectricTestRunner.class)
public class PatientGoalsLayoutTest {

    @Test
    public void goalsTileInflatesAndFormatsRemainingCharacters() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View tile = activity.getLayoutInflater().inflate(R.layout.wp_patient_goals, null);

        assertTrue(tile.findViewById(R.id.wp_viewing_goals_card_view) instanceof CardView);
        assertTrue(tile.findViewById(R.id.wp_patient_goals_save_button) instanceof CoreButton);
        assertTrue(tile.findViewById(R.id.wp_patient_goals_edit_box) instanceof EditText);
        // Passes 480 and 500 as the two format arguments. The check only asks that both appear, so
        // it holds whatever order the translation puts them in.
        String remaining = activity.getString(R.string.wp_patient_goals_chars_remaining, "480", "500");
        assertTrue(remaining, remaining.contains("480") && remaining.contains("500"));
    }
}
