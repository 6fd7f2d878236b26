/*
 * Maps a WPAPIActivityIdentifier to the intent of its screen; only OnDemandVideoVisit identifiers
 * are recognised, and their visit id is passed on to OnDemandVideoVisitActivity.
 */
package epic.mychart.android.library.api.classes;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier;

/**
 * Makes the intents that open the screens a host application can ask for.
 */
public final class WPAPIActivity {

    private WPAPIActivity() {
    }

    @Nullable
    public static Intent makeIntentForActivity(WPAPIActivityIdentifier identifier, Context context) {
        if (identifier instanceof WPAPIActivityIdentifier.OnDemandVideoVisit) {
            return OnDemandVideoVisitActivity.makeIntent(context,
                    ((WPAPIActivityIdentifier.OnDemandVideoVisit) identifier).getVisitId());
        }
        // Every other identifier subclass gets null, so callers must check the result before
        // starting it.
        return null;
    }
}
