/*
 * Drives a normal update through its states. The start's first query to /usdk/pkg/query_update
 * finds nothing newer, and getUpdateState sends a second query that also leaves state 0. Then
 * version 2 is published with one forced download failure, and the test steps through download,
 * failure, restart, pause, resume and install. The same LiveData instance is read throughout, so
 * later state changes reach the value obtained before the update was published. The file is
 * checked byte for byte.
 */
package com.bytedance.ttgame.tob.optional.union.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateState;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void normalUpdateChecksDownloadsAfterAFailureAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInHost host = new StandInHost(app, "app_update").register();
        StartExample.start(host);
        IUpdateService update = ServiceManager.getService(IUpdateService.class);

        // no newer package: the state stays idle
        Await.until(() -> host.server.receivedOn("/usdk/pkg/query_update").size() == 1);
        // Waits 300 ms of wall time after the query is seen, giving its answer time to be handled
        // before the state is read.
        long answered = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > answered);
        LiveData<UpdateState> state = update.getUpdateState(false);
        Await.until(() -> host.server.receivedOn("/usdk/pkg/query_update").size() == 2);
        long answeredAgain = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > answeredAgain);
        assertEquals(0, state.getValue().getState());

        byte[] apk = new byte[400_000];
        // Seed 7 fills the 400,000 bytes the same way on every run, so the download can be
        // compared with them.
        new Random(7).nextBytes(apk);
        host.server.publishUpdate(app.getPackageName(), 2, apk);
        // The next single download fails.
        host.server.failDownloads(1);
        Await.until(() -> update.getUpdateState(false).getValue().getState() == 1);

        update.startDownloadUpdate(false);
        // With one failure queued, the first download ends in state 4. Restart moves the state to
        // 2, pause to 3, and resume to 5.
        Await.until(() -> state.getValue().getState() == 4);
        update.restartDownloadUpdate(false);
        Await.until(() -> state.getValue().getState() == 2);
        update.pauseDownloadUpdate(false);
        Await.until(() -> state.getValue().getState() == 3);
        update.resumeDownloadUpdate(false);
        Await.until(() -> state.getValue().getState() == 5);
        // The file name joins the package name and the published version: "<package>-2.apk".
        File file = new File(app.getFilesDir(), app.getPackageName() + "-2.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        update.installUpdate(false);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
