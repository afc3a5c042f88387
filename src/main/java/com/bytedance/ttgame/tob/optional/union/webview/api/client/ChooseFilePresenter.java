package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface ChooseFilePresenter {
    void cancelResult(int i, int i2, Intent intent);

    void deliverResult(int i, int i2, Intent intent);

    void deliverSingleResult(int i, int i2, Intent intent);

    void openChooser(ValueCallback<Uri[]> valueCallback);

    void openChooserWithType(ValueCallback<Uri[]> valueCallback, String str, String str2);

    void openSingleChooser(ValueCallback<Uri> valueCallback);

    void openSingleChooserWithType(ValueCallback<Uri> valueCallback, String str, String str2);

    // The chooser's result as the page's activity receives it, passed on to deliver or cancel
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
