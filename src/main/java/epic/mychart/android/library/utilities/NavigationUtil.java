/*
 * Brings the main activity to the front from any context, reusing an instance already in the back
 * stack.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * Moves between the app's main screens.
 */
public final class NavigationUtil {

    private NavigationUtil() {
    }

    public static void goToMainScreen(Context context) {
        Intent intent = MyChartManager.getMainActivityIntentInternal(context, null);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP finishes the screens above an
        // existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
