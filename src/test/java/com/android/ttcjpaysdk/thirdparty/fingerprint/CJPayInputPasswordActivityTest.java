/*
 * Opens the password-entry activity without extras and checks that its single fragment container
 * holds the password fragment. It also checks that the window carries FLAG_SECURE only while the
 * page is in front: the flag is set after setup and cleared once the page pauses.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jaldalix.optional.union.R;

@RunWith(RobolectricTestRunner.class)
public class CJPayInputPasswordActivityTest {
    @Test
    public void showsThePasswordEntryAndBlocksScreenshotsWhileInFront() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJPayInputPasswordActivity.class);
        ActivityController<CJPayInputPasswordActivity> page = Robolectric.buildActivity(CJPayInputPasswordActivity.class, intent).setup();

        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.cj_pay_single_fragment_container)
                instanceof CJPayInputPasswordFragment);
        // Masking with FLAG_SECURE isolates that bit from the other window flags, so equality
        // means the flag is set.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, page.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        page.pause();
        assertEquals(0, page.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
