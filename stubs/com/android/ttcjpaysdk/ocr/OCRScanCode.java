/*
 * Stand-in for the payment SDK's card scanner, a camera device with a recognition engine. Neither
 * is here: the preview never reads a card, and a picture from the album is never read either.
 */
package com.android.ttcjpaysdk.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Runs the card scan on a preview view and reports what it reads. */
public class OCRScanCode {
    private IOCRCodeScanListener mListener;

    /** What the scan reports: a read (with whether a failed read shows the error dialog), a failure, or a camera error. */
    public interface IOCRCodeScanListener {
        void onScanOCRCode(OCRScanResult result, boolean showFailDialog);

        void onScanOCRError();

        void onCameraError();
    }

    public void onCreate(Activity activity, int previewViewId, IOCRCodeScanListener listener) {
        mListener = listener;
    }

    /** Reads the picked picture; with no engine here it is reported as unreadable, on the main thread. */
    public void handlerOCRImage(Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onScanOCRError();
            }
        });
    }

    public void startSpot() {
    }

    public void stopSpot() {
    }

    public void showScanLine(boolean show) {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
