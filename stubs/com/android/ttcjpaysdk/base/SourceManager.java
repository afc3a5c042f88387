/* Stand-in for the payment SDK's source record: the step the user is in, for its reports. */
package com.android.ttcjpaysdk.base;

/** Holds the name of the current verify step. */
public class SourceManager {
    private static String sSource = "";

    public static void setSource(String source) {
        sSource = source;
    }

    public static String getSource() {
        return sSource;
    }
}
