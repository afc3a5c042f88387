/*
 * Contract for the file picker that the chrome clients hand page callbacks to: the open methods
 * start a chooser for multi-file (Uri[]) or single-file (Uri) callbacks, some with a MIME type and
 * capture hint.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface ChooseFilePresenter {
    void cancelResult(int requestCode, int resultCode, Intent intent);

    void deliverResult(int requestCode, int resultCode, Intent intent);

    void deliverSingleResult(int requestCode, int resultCode, Intent intent);

    void openChooser(ValueCallback<Uri[]> valueCallback);

    void openChooserWithType(ValueCallback<Uri[]> valueCallback, String type, String capture);

    void openSingleChooser(ValueCallback<Uri> valueCallback);

    void openSingleChooserWithType(ValueCallback<Uri> valueCallback, String type, String capture);

    // The chooser's result as the page's activity receives it, passed on to deliver or cancel
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
