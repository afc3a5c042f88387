/*
 * Checks PopupRecordStore.canShow against show records kept by an earlier run. Records are written
 * to the key_popup_shown_activity_list cache and the framework clock is pinned to now. The cases
 * cover the time window, the show type and the focus flag. Item start and expire times are in
 * seconds, while record times are in milliseconds.
 */
package com.bytedance.ttgame.tob.optional.union.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;

import java.util.List;

import jaldalix.optional.union.PopupRecordStore;
import jaldalix.optional.union.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupRulesTest {
    private static PopupItem item(long id, int showType, long start, long expire) {
        return new PopupItem(id, "http://127.0.0.1/web/page", start, expire, showType);
    }

    @Test
    public void showRulesFollowTheTimeWindowTheShowTypeAndTheKeptRecords() {
        StartExample.start(new StandInHost(RuntimeEnvironment.getApplication(), "app_rules").register());
        long ms = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(ms); // the framework's clock, which tells what "today" is
        // Milliseconds in one day.
        long day = 86_400_000L;
        // records kept by an earlier run: id:shownTime:focusNotShow
        CachedDataUtils.setList("key_popup_shown_activity_list", List.of(
                "5:" + (ms - 2 * day) + ":false", "6:" + ms + ":false", "7:" + (ms - 30 * day) + ":false", "8:0:true"), true);
        // Item windows are in seconds, so now = ms / 1000.
        long now = ms / 1000;
        PopupRecordStore store = PopupRecordStore.INSTANCE;

        // Traced cases: 5, show type 1, last shown two days ago, may show. 6, type 1, shown today,
        // may not. 7, shown 30 days ago, is blocked as type 0 but allowed as type 2. 8 has its
        // focus flag true and is blocked even as type 2. 9's window either starts in a minute or
        // ended a minute ago.
        assertTrue(store.canShow(item(5, 1, now - 60, now + 60), 1));
        assertFalse(store.canShow(item(6, 1, now - 60, now + 60), 1));
        assertFalse(store.canShow(item(7, 0, now - 60, now + 60), 1));
        assertTrue(store.canShow(item(7, 2, now - 60, now + 60), 1));
        assertFalse(store.canShow(item(8, 2, now - 60, now + 60), 1));
        assertFalse(store.canShow(item(9, 2, now + 60, now + 3600), 1));
        assertFalse(store.canShow(item(9, 2, now - 3600, now - 60), 1));

        // announcements keep their own records
        PopupItem notice = item(6, 0, now - 60, now + 60);
        // Under kind 0, id 6 has no record, so it may show. markShown then records it and blocks
        // the next check.
        assertTrue(store.canShow(notice, 0));
        store.markShown(notice, 0);
        assertFalse(store.canShow(notice, 0));
    }
}
