/*
 * Input filter that trims incoming text to fit a character cap and shows a toast whenever it
 * trims.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Stops input at a maximum length and shows a message when text is cut off.
 */
public class MaxLengthInputFilter implements InputFilter {

    private final Context context;
    private final int maxChars;
    private final String tooLongMessage;

    public MaxLengthInputFilter(Context context, int maxChars, String tooLongMessage) {
        this.context = context;
        this.maxChars = maxChars;
        this.tooLongMessage = tooLongMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is the cap minus the text that stays outside the replaced range: with a cap of
        // 10, 8 chars present and nothing replaced, it is 2, so pasting 5 chars keeps the first 2.
        int keep = maxChars - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Returning null accepts the input unchanged.
            return null;
        }
        Toast.makeText(context, tooLongMessage, Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // If the cut falls just after a high surrogate, that char is dropped too, so a surrogate
        // pair is never split.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
