/* Stand-in for the payment SDK's card scan helpers. */
package com.android.ttcjpaysdk.ocr.utils;

import android.content.Context;
import android.hardware.Camera;

import org.json.JSONException;
import org.json.JSONObject;

/** The scan's result JSON, sizes and camera checks. */
public class OCRCodeUtil {
    /** code "0" read, "1" cancelled, "2" typed in by hand. */
    public static JSONObject createResult(String code, String text, String croppedImage, int cardInputType) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("card_no", text);
            result.put("cropped_img", croppedImage);
            result.put("card_input_type", cardInputType);
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the camera opens. */
    public static boolean cameraIsCanUse() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** On systems that grant at install, opening the camera is the permission check. */
    public static boolean isHasCameraPermission() {
        return cameraIsCanUse();
    }
}
