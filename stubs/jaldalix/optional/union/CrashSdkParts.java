/*
 * Stand-in for the crash SDK's inner helpers (carried under the plug-in's package): files, crash
 * events, report assembly, the upload, the runtime config and the start-up pass. The crash server
 * can't be had: an upload reads the files it names and keeps what it sent, in memory.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.aj;
import com.bytedance.crash.entity.ab;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Closing without throwing. */
final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
                // nothing to do
            }
        }
    }
}

/** Deleting files and writing upload requests. */
final class FileUtils2 {
    private FileUtils2() {
    }

    static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Writes the request as JSON into dir/name and returns its path; null when it can't be written. */
    static String writeUploadRequest(File dir, String name, String deviceId, String aid, String process, List<String> files) {
        try {
            JSONObject request = new JSONObject().put("device_id", deviceId).put("aid", aid)
                    .put("process", process).put("files", new JSONArray(files));
            dir.mkdirs();
            File file = new File(dir, name);
            Files.write(file.toPath(), request.toString().getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (JSONException | IOException e) {
            return null;
        }
    }
}

/** One step of a crash, as the SDK reports it. */
final class CrashEvent {
    final CrashType type;
    final int state;
    final long time;
    final Object detail;

    CrashEvent(CrashType type, int state, long time, Object detail) {
        this.type = type;
        this.state = state;
        this.time = time;
        this.detail = detail;
    }

    CrashEvent withState(int newState) {
        return new CrashEvent(type, newState, time, detail);
    }
}

final class CrashEventFactory {
    private CrashEventFactory() {
    }

    static CrashEvent create(CrashType type, int state, long time, Object detail) {
        return new CrashEvent(type, state, time, detail);
    }
}

/** The SDK's crash event log; kept in memory. */
final class CrashEventReporter {
    static final List<CrashEvent> SENT = Collections.synchronizedList(new ArrayList<>());

    private CrashEventReporter() {
    }

    static void report(CrashEvent event) {
        SENT.add(event);
    }
}

/** Sends alog files and log batches; what was sent is kept in memory. */
final class UploadChecker {
    private static final UploadChecker INSTANCE = new UploadChecker();

    final List<List<String>> uploadedFiles = Collections.synchronizedList(new ArrayList<>());
    final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<>());

    static UploadChecker getInstance() {
        return INSTANCE;
    }

    /** Sends the files of one crash; false when there is no aid or a file can't be read. */
    boolean upload(String aid, String deviceId, String process, List<String> files) {
        if (aid == null || aid.isEmpty() || files == null) {
            return false;
        }
        for (String path : files) {
            if (!new File(path).canRead()) {
                return false;
            }
        }
        uploadedFiles.add(new ArrayList<>(files));
        return true;
    }

    void check(JSONObject batch) {
        batches.add(batch);
    }
}

/** Puts log entries into one batch under the report headers. */
final class ReportAssembler {
    private static final ReportAssembler INSTANCE = new ReportAssembler();

    static ReportAssembler getInstance() {
        return INSTANCE;
    }

    /** Null for no entries. */
    ab assemble(List<? extends ab> entries) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        JSONArray data = new JSONArray();
        for (ab entry : entries) {
            data.put(entry.g());
        }
        try {
            return new ab(new JSONObject().put("header", new JSONObject(aj.a().a())).put("data", data));
        } catch (JSONException e) {
            return null;
        }
    }
}

final class NpthLogger {
    private NpthLogger() {
    }

    static void debug(String msg) {
        Log.d("npth", msg);
    }

    static void error(Throwable t) {
        Log.e("npth", "caught", t);
    }
}

/** Reads the runtime config the SDK saved, npth/runtime_config.json; an empty one when there is none. */
final class RuntimeConfigLoader {
    private RuntimeConfigLoader() {
    }

    static JSONObject load(Context context) throws IOException, JSONException {
        File file = new File(context.getFilesDir(), "npth/runtime_config.json");
        if (!file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}

/** The start-up pass: sends again the upload requests that earlier runs left. */
final class StartupTask {
    private final Handler handler;
    private final Context context;

    private StartupTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    static StartupTask create(Handler handler, Context context) {
        return new StartupTask(handler, context);
    }

    void start() {
        handler.post(() -> {
            File[] requests = CrashPathUtils.getAlogCrashDir(context).listFiles((dir, name) -> name.endsWith(".req"));
            if (requests == null) {
                return;
            }
            for (File file : requests) {
                try {
                    JSONObject r = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    JSONArray list = r.getJSONArray("files");
                    List<String> files = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        files.add(list.getString(i));
                    }
                    if (UploadChecker.getInstance().upload(r.getString("aid"), r.optString("device_id"), r.optString("process"), files)) {
                        file.delete();
                    }
                } catch (IOException | JSONException e) {
                    NpthLogger.error(e);
                }
            }
        });
    }
}
