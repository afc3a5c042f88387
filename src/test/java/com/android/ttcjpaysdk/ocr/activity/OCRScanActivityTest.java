/*
 * Runs the card-scan page with the camera permission granted and checks which codes the scan
 * callback receives. After 15 seconds with no card read, a dialog offers typing the number in; its
 * button reports code 2 and closes the page, while the back view reports code 1. The length rule
 * set before each test is checked against card numbers of 12, 16 and 20 digits.
 */
package com.android.ttcjpaysdk.ocr.activity;

import static com.android.ttcjpaysdk.PayViews.tapOnDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.ocr.OCRDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jaldalix.optional.union.R;

@RunWith(RobolectricTestRunner.class)
public class OCRScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the "code" field of each result the scanner reports, in order, so the tests compare it
     * as a string such as "[2]".
     */
    private final List<String> codes = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The callback and rule are set on a shared device instance before every test, so each
        // test's results land in its own list.
        OCRDevice.getInstance().setCallBack((result, data) -> codes.add(result.optString("code")));
        // Only numbers of 13 to 19 characters pass, and the length test depends on these bounds.
        OCRDevice.getInstance().setRule("{\"min_length\":13,\"max_length\":19}");
    }

    /** Opens the scan page as the scan service does. */
    private OCRScanActivity open() {
        return Robolectric.buildActivity(OCRScanActivity.class, new Intent(app, OCRScanActivity.class)).setup().get();
    }

    @Test
    public void noCardReadIn15SecondsOffersTypingItIn() {
        OCRScanActivity page = open();
        // Idling 14 seconds first proves no dialog appears early; the next single second crosses
        // the 15-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapOnDialog("Type it in");
        assertEquals("[2]", codes.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingThePageCancels() {
        OCRScanActivity page = open();
        page.findViewById(R.id.back_view).performClick();
        assertEquals("[1]", codes.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReadCardNumberMustFitTheLengthRule() {
        OCRScanActivity page = open();
        // 16 digits falls inside 13..19, 12 is one short, and 20 is one too many.
        assertTrue(page.checkOCRule("6222000011112222"));
        assertFalse(page.checkOCRule("622200001111"));
        assertFalse(page.checkOCRule("62220000111122223333"));
    }
}
