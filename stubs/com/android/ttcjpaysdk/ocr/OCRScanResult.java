/* Stand-in for the payment SDK's card scan result. */
package com.android.ttcjpaysdk.ocr;

/** The card number read, the cropped picture, how it was entered and the scanner's own data. */
public class OCRScanResult {
    public String text;
    public String croppedImage;
    public int cardInputType;
    public Object data;
}
