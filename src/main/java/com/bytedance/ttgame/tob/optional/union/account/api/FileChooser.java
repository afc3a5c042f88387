/*
 * Contract for choosing a file from a support Fragment, or fetching a string result from a hint.
 * The outcome comes back through ResultCallback, either as a value or as an error code with a
 * message.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.support.v4.app.Fragment;

import java.io.File;

public interface FileChooser {

    int typeZero = 0;
    int typeOne = 1;
    int typeOneAlt = 1;
    int typeTwo = 2;

    int typeThree = 3;
    int typeFour = 4;
    int typeFive = 5;
    int typeSix= 6;

    void chooseFile(Fragment fragment, int type, ResultCallback<File> callback);

    void fetchFile(String hint, ResultCallback<String> callback);

    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }
}
