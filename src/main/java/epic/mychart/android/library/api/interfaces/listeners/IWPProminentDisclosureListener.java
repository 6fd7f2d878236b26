/*
 * Contract for a host that shows its own disclosure: handleProminentDisclosure says whether the
 * host takes over, and the completion later reports whether the user finished it.
 */
package epic.mychart.android.library.api.interfaces.listeners;

import android.content.Context;

/**
 * Lets a host application show its own prominent disclosure before permissions are requested.
 */
public interface IWPProminentDisclosureListener {

    /**
     * Told whether the user went through the disclosure.
     */
    interface IWPProminentDisclosureCompletion {
        void onComplete(boolean hasCompleted);
    }

    /**
     * @return true if the host shows the disclosure and will report through the completion
     */
    boolean handleProminentDisclosure(Context context, String[] permissions,
                                      IWPProminentDisclosureCompletion completion);
}
