/*
 * Checks whether biometric login can be offered, using the platform BiometricManager that exists
 * from Android 10.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

/**
 * Biometric sign-in checks.
 */
public final class BiometricUtils {

    private BiometricUtils() {
    }

    /**
     * @return whether the device can authenticate the user with an enrolled biometric (Android 10
     * and later)
     */
    public static boolean isBiometricAvailable(Context context) {
        // BiometricManager was added in API 29, so earlier devices answer false without looking it
        // up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        // A missing service, or any result other than BIOMETRIC_SUCCESS (none enrolled, no
        // hardware), gives false.
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
