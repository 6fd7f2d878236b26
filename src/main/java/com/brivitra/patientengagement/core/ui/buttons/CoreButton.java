/*
 * Thin AppCompatButton subclass with no behavior of its own; its two constructors cover creation
 * in code and inflation from layout XML attributes.
 */
package com.brivitra.patientengagement.core.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's standard button.
 */
public class CoreButton extends AppCompatButton {

    public CoreButton(@NonNull Context context) {
        super(context);
    }

    public CoreButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
