/*
 * Exercises pieces the plug-in carries from outside SDKs: a frame codec round trip, heartbeat
 * interval stepping, TimedCache reloads, cookie lookup, the log upload on a crash, delivery of a
 * pushed frame, and pings resuming after a reconnect. The tests that need a running plug-in start
 * it through StartExample against a StandInHost. They then wait with Await on the host's server,
 * its recorded events or the shared channel state, and move the handlers' clock with idle.
 */
package jaldalix.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.common.wschannel.model.Frame;
import com.bytedance.common.wschannel.model.af;
import com.bytedance.ttgame.tob.common.host.StandInHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/** The pieces of outside SDKs that the plug-in carries, as their owners call them. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePiecesTest {

    @Test
    public void frameCodecRoundTripKeepsEveryField() {
        // Each value set here is read back after encode and decode, so a field lost on either side
        // fails exactly one assertion.
        af message = new af();
        message.a(7L);
        message.b(99L);
        message.a(3);
        message.b(4);
        af.ac header = new af.ac();
        header.a("k");
        header.b("v");
        message.a(Arrays.asList(header));
        message.a("gzip");
        message.b("pb");
        message.a(new byte[]{1, 2});
        FrameCodec codec = FrameCodecHolder.getCodec();

        af back = codec.decode(codec.encode(message));
        assertEquals(7L, back.c());
        assertEquals(99L, back.d());
        assertEquals(3, back.e());
        assertEquals(4, back.f());
        assertEquals("k", back.g().get(0).a());
        assertEquals("v", back.g().get(0).b());
        assertEquals("gzip", back.i());
        assertEquals("pb", back.j());
        assertEquals(2, back.k()[1]);

        // A message with nothing set must decode to an empty string, an empty array and an empty
        // list rather than to nulls, and encoding null gives null.
        af empty = codec.decode(codec.encode(new af()));
        assertEquals("", empty.i());
        assertEquals(0, empty.k().length);
        assertEquals(0, empty.g().size());
        assertNull(codec.encode(null));
    }

    @Test
    public void heartbeatStepsToTheFallbackAndStaysThere() {
        // next() from the default interval gives the fallback. The fallback's next() is a new
        // object of the same class with ping -1 and backoff 5000 ms, so the sequence stays on the
        // fallback.
        HeartBeatInterval normal = new HeartBeatInterval(HeartBeatInterval.DEFAULT_PING_INTERVAL, 0);
        HeartBeatInterval fallback = (HeartBeatInterval) normal.next();
        HeartBeatInterval again = (HeartBeatInterval) fallback.next();
        assertNotSame(fallback, again);
        assertSame(fallback.getClass(), again.getClass());
        assertEquals(-1, again.getPingInterval());
        assertEquals(5000, again.getBackoffInterval());
    }

    /**
     * Minimal cached value; CacheEntry supplies the timestamp field that the test backdates to
     * force expiry.
     */
    static class Entry extends CacheEntry {
        final String value;

        Entry(String value) {
            this.value = value;
        }
    }

    @Test
    public void timedCacheLoadsOnAMissAndAgainOnceExpired() {
        List<String> loads = new ArrayList<>();
        List<String> results = new ArrayList<>();
        // The entry lifetime is 60 000 ms. load records each key it builds and completes at once
        // with v1, then v2, and so on.
        TimedCache<String, Entry> cache = new TimedCache<String, Entry>(60_000) {
            @Override
            public void onResult(String key, Entry entry) {
                results.add(key + "=" + entry.value);
            }

            @Override
            public void load(Map<String, String> params, LoadCallback<String, Entry> callback) {
                // With the insertion order kept by the LinkedHashMap, buildKey gives "1_2" for
                // a=1, b=2, as the loads list asserts.
                loads.add(buildKey(params));
                // Completing inside load means the entry is cached and onResult has run before get
                // returns.
                callback.complete(new Entry("v" + loads.size()));
            }
        };
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        TimedCache.LoadCallback<String, Entry> callback = new TimedCache.LoadCallback<>();

        // Trace: the first get misses, loads v1 and returns null while onResult sees key=v1. The
        // second get hits, returning v1 with onResult again. Backdating by exactly 60 s makes the
        // third get treat the entry as expired, so it loads v2 and returns null.
        assertNull(cache.get("key", params, callback));
        Entry hit = cache.get("key", params, callback);
        assertEquals("v1", hit.value);
        hit.timestamp = System.currentTimeMillis() - 60_000;
        assertNull(cache.get("key", params, callback));
        assertEquals(Arrays.asList("1_2", "1_2"), loads);
        assertEquals(Arrays.asList("key=v1", "key=v1", "key=v2"), results);
    }

    @Test
    public void cookieValueIsFoundByNameWholeAndCaseBlind() {
        String url = "http://127.0.0.1/";
        CookieManager.getInstance().setCookie(url, "sid=abc");
        CookieManager.getInstance().setCookie(url, "Passport_Csrf_Token=dG9r==");
        // The trailing == padding must survive, so the value is everything after the cookie's
        // first =.
        assertEquals("dG9r==", CookieUtils.getCookieValue(url, CookieUtils.CSRF_TOKEN_COOKIE));
        assertEquals("abc", CookieUtils.getCookieValue(url, "sid"));
        // An absent cookie name gives an empty string, not null.
        assertEquals("", CookieUtils.getCookieValue(url, "none"));
    }

    @Test
    public void anUncaughtCrashUploadsTheTwoNewestLogsOfItsProcessBeforeIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartExample.start(new StandInHost(app, "app_42").register());
        File alogDir = new File(app.getFilesDir(), "alog");
        alogDir.mkdirs();
        String process = ProcessUtils2.getProcessName(app);
        List<String> expected = new ArrayList<>();
        for (String name : new String[]{"1000", "2000", "3000", "9000000000000"}) {
            File file = new File(alogDir, process + "_a_b_" + name + "_c.hot");
            Files.write(file.toPath(), name.getBytes());
            if (name.equals("2000") || name.equals("3000")) {
                expected.add(file.getAbsolutePath());
            }
        }
        // This file has a larger stamp, 3500, but belongs to the process named with the -push
        // suffix, so it must not be chosen.
        Files.write(new File(alogDir, process + "-push_a_b_3500_c.hot").toPath(), new byte[]{1});

        // The uncaught exception goes to the thread's default handler set while the plug-in
        // started; join waits for that handler to finish before the upload is checked.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("game crashed");
        });
        game.start();
        game.join();

        // Only the last list recorded by the UploadChecker singleton is compared, which is the
        // upload for this crash.
        List<List<String>> sent = UploadChecker.getInstance().uploadedFiles;
        assertEquals(expected, sent.get(sent.size() - 1));
    }

    @Test
    public void aPushedFrameIsLoggedAndDeliveredToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInHost host = new StandInHost(app, "app_42").register();
        StartExample.start(host);
        // The asserts below expect the 42 and the "hello" payload set on this frame to come back
        // as msg_id and as the message extra.
        Frame frame = new Frame.ab().a(42L).b("push").a(ByteString.encodeUtf8("hello")).a();

        // Polls until the channel reports state 4 and the server accepts the push; a false from
        // push is simply retried on the next poll.
        Await.until(() -> StandInHost.channel.getConnectState() == 4 && host.server.push(frame));
        Await.until(() -> host.events.stream().anyMatch(e -> e.name.equals("push_receive")));
        StandInHost.Event event = host.events.stream().filter(e -> e.name.equals("push_receive")).findFirst().get();
        assertEquals(42L, event.params.getLong("msg_id"));
        // The pushed text must reach the app twice: as an extra on a started service and on the
        // first broadcast.
        assertEquals("hello", shadowOf(app).getNextStartedService().getStringExtra("message"));
        assertEquals("hello", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("message"));
    }

    @Test
    public void afterAMissedPongAndAReconnectPingsGoOutAgain() {
        StandInHost host = new StandInHost(RuntimeEnvironment.getApplication(), "app_42").register();
        StartExample.start(host);
        WsConnection channel = StandInHost.channel;
        Await.until(() -> channel.getConnectState() == 4);
        // Keeps the socket in use now, so that a reconnect shows up as a different currentSocket
        // object.
        SocketConnection first = channel.currentSocket;
        int pings = host.server.pings.get();
        // The next ping goes unanswered, which should make the channel drop this connection.
        host.server.answerPings = false;

        // Moving the looper clock by one ping interval makes the heartbeat send one ping, which
        // the server counts on its own thread.
        idle(HeartBeatInterval.DEFAULT_PING_INTERVAL);
        Await.until(() -> host.server.pings.get() == pings + 1);
        host.server.answerPings = true;
        // Each poll advances the clock 1 s so timeout and reconnect handlers get to run, and stops
        // once the channel is connected on a new socket.
        Await.until(() -> {
            idle(1000);
            return channel.getConnectState() == 4 && channel.currentSocket != first;
        });
        // One more interval on the new connection must bring a second ping, which shows the
        // heartbeat restarted after the reconnect.
        idle(HeartBeatInterval.DEFAULT_PING_INTERVAL);
        Await.until(() -> host.server.pings.get() == pings + 2);
    }

    /** Lets the given time pass on the clock the handlers run by. */
    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the given span of Robolectric's paused
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
