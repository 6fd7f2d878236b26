/*
 * Declares the component that answers a WebView file chooser request, given the host
 * FragmentActivity, a callback for the chosen Uri array and the accepted types.
 */
package com.brivitra.patientengagement.core.component;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

public interface IWebUploadComponentAPI extends IComponentAPI {
    boolean handleFileChooser(FragmentActivity fragmentActivity, ValueCallback<Uri[]> filePathCallback, String[] acceptTypes);
}
