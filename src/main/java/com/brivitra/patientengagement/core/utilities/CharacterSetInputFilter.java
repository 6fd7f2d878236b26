/*
 * InputFilter that removes every UTF-16 surrogate from entered text, so characters that need two
 * chars, such as most emoji, never reach the field. It copies lazily and returns null when nothing
 * was dropped, which tells the framework to keep the input as typed.
 */
package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Keeps typed text to the characters the server stores: characters outside the Basic Multilingual
 * Plane (such as emoji) are dropped.
 */
public class CharacterSetInputFilter implements InputFilter {

    public CharacterSetInputFilter(@NonNull Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c)) {
                if (kept == null) {
                    // The first surrogate starts a copy of the chars before it, and later
                    // non-surrogates are appended; an input of a, a surrogate pair, then b becomes
                    // "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
