/*
 * Follows a forced update from the check to the install. The host's server publishes version 2.0
 * with a 100,000-byte package before the start runs, and the start's update check then launches
 * ApkUpdateNoticeActivity with that version in UPDATE_INFO_KEY. On that screen the action button
 * first downloads the package and then starts the install intent. Await.until polls each stage,
 * because the check and the download finish asynchronously.
 */
package com.bytedance.ttgame.tob.optional.union.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    @Test
    public void forceUpdateScreenRunsFromCheckToInstall() {
        Application app = RuntimeEnvironment.getApplication();
        StandInHost host = new StandInHost(app, "app_force").register();
        // Publishing before the start lets the first check find the update.
        host.server.publishForceUpdate("2.0", new byte[100_000]);
        StartExample.start(host);

        // A one-element array lets the polling lambda keep the intent it saw.
        Intent[] notice = new Intent[1];
        Await.until(() -> (notice[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ApkUpdateNoticeActivity.class.getName(), notice[0].getComponent().getClassName());
        assertEquals("2.0", notice[0].getStringExtra(ApkUpdateNoticeActivity.UPDATE_INFO_KEY));

        ApkUpdateNoticeActivity activity = Robolectric.buildActivity(ApkUpdateNoticeActivity.class, notice[0]).setup().get();
        TextView action = activity.findViewById(R.id.tv_update_action);
        // The action label shows the stage: it reads the download text before the click and the
        // install text once the download is done.
        Await.until(() -> action.getText().toString().equals(app.getString(R.string.jaldalix_popup_update_action_download_start)));
        activity.findViewById(R.id.fl_update_action).performClick();
        Await.until(() -> action.getText().toString().equals(app.getString(R.string.jaldalix_popup_update_action_install)));

        activity.findViewById(R.id.fl_update_action).performClick();
        // The second click starts an ACTION_VIEW intent typed as an Android package archive.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
