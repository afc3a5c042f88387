/*
 * Records crashes as small marker files and later uploads the alog files written before each
 * crash. The singleton registers itself with Npth for every crash type when it is first built.
 * init supplies the alog directory, a CrashPrepareCallback and an AlogFileFinder, and later steps
 * read all three from volatile fields. On a crash, handleCrash resolves the process name, and
 * writeCrashMarker stores process name, crash time and alog directory in a "<type>_<eventId>.atmp"
 * properties file. processCrashFile reads such a marker back and passes its values to uploadCrash,
 * which collects hot files through the finder, builds a report, writes an upload request and
 * uploads it, off the main thread when called from there.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;
import com.bytedance.crash.entity.ad;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AlogCrashUploader implements ICrashCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built lazily in getInstance with double-checked locking; volatile so that other threads see
     * a fully constructed object.
     */
    private static volatile AlogCrashUploader instance;

    private volatile CrashPrepareCallback uploadCallback;
    private volatile AlogFileFinder fileFinder;
    private volatile String alogDir;
    /**
     * Guards the one-time task in init, so later init calls only replace the three fields above.
     */
    private volatile boolean scheduled = false;

    /**
     * Private, so the only instance comes from getInstance and the Npth registration happens once.
     */
    private AlogCrashUploader() {
        Npth.registerCrashCallback(this, CrashType.ALL);
    }

    public static AlogCrashUploader getInstance() {
        // When the patch proxy returns a result, that result is used instead of the body below;
        // most methods here open with the same early return.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "925f75b73d51ca861d96dba0ebe1881d");
        if (proxy != null) {
            return (AlogCrashUploader) proxy.result;
        }
        if (instance == null) {
            synchronized (AlogCrashUploader.class) {
                if (instance == null) {
                    instance = new AlogCrashUploader();
                }
            }
        }
        return instance;
    }

    /**
     * May be called more than once: alogDir, the callback and the finder are replaced each time,
     * but the task is scheduled only on the first call. processCrashFile does nothing until this
     * has set an existing alogDir.
     */
    public void init(String alogDir, CrashPrepareCallback uploadCallback, AlogFileFinder fileFinder) {
        if (PatchProxy.proxy(new Object[]{alogDir, uploadCallback, fileFinder}, this, changeQuickRedirect, false, "fe2eb6922bd583ad18482d33de3afe32") != null) {
            return;
        }
        // Both listeners are rewrapped for the "jaldalix.plugin.union" plugin before they are
        // stored, so later calls go through the wrapped objects.
        uploadCallback = (CrashPrepareCallback) ZeusTransformUtils.wrapperContextForParams(uploadCallback, CrashPrepareCallback.class, "jaldalix.plugin.union");
        fileFinder = (AlogFileFinder) ZeusTransformUtils.wrapperContextForParams(fileFinder, AlogFileFinder.class, "jaldalix.plugin.union");
        this.alogDir = alogDir;
        this.uploadCallback = uploadCallback;
        this.fileFinder = fileFinder;
        if (!scheduled) {
            scheduled = true;
            com.bytedance.crash.runtime.ag.b().a(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "caafe6ebe90398f618fa80000679b382");
                    if (proxy != null) {
                        return;
                    }
                    com.bytedance.crash.runtime.ad.a().d();
                }
            });
        }
    }

    /**
     * Resolves the current process name from the Context built from aj.g(), then writes the marker
     * with that name.
     */
    public void handleCrash(CrashType crashType, long crashTime, String eventId) {
        if (PatchProxy.proxy(new Object[]{crashType, new Long(crashTime), eventId}, this, changeQuickRedirect, false, "d9b24f463c5d85de0f753a5df2f7d3e4") != null) {
            return;
        }
        String processName = ProcessUtils2.getProcessName((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(com.bytedance.crash.aj.g(), "jaldalix.plugin.union"),
                Context.class, "jaldalix.plugin.union"));
        writeCrashMarker(crashType, crashTime, eventId, processName);
    }

    /**
     * Runs the prepare callback if init set one; any Throwable it throws goes to ag.a().a under
     * "NPTH_CATCH", so uploadCrash carries on.
     */
    public void invokeUploadCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6e74656229a11219fd087469e9be3124") != null) {
            return;
        }
        if (uploadCallback != null) {
            try {
                uploadCallback.onCrashPrepare();
            } catch (Throwable t) {
                com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
            }
        }
    }

    /**
     * Writes at most one marker per crash type and event id, because an existing file of that name
     * ends the call before any event is reported. Every failure is caught here, so the caller
     * never sees an exception.
     */
    public void writeCrashMarker(CrashType crashType, long crashTime, String eventId, String processName) {
        if (PatchProxy.proxy(new Object[]{crashType, new Long(crashTime), eventId, processName}, this, changeQuickRedirect, false, "e67072a6a8c7ae1fc19e5d3f6ea0bd4a") != null) {
            return;
        }
        try {
            // The callback runs before the existence check, so it is invoked even for a duplicate
            // crash whose marker already exists.
            if (uploadCallback != null) {
                try {
                    uploadCallback.onCrashPrepare();
                } catch (Throwable t) {
                    com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
                }
            }

            // Example: crash type name "X" and event id "e42" give the marker "X_e42.atmp" in the
            // directory from CrashPathUtils.getAlogCrashDir.
            File atmp = new File(CrashPathUtils.getAlogCrashDir((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(com.bytedance.crash.aj.g(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union")),
                    crashType.getName() + "_" + eventId + ".atmp");

            if (atmp.exists()) {
                return;
            }

            // Creates the crash directory on first use; without it the FileOutputStream below
            // would throw.
            atmp.getParentFile().mkdirs();

            Properties properties = new Properties();
            // Properties rejects null values, so a null processName throws here; the outer catch
            // takes it and no marker is written.
            properties.setProperty("process_name", processName);
            properties.setProperty("crash_time", String.valueOf(crashTime));
            // Optional key; processCrashFile falls back to the current alogDir when it is missing.
            if (alogDir != null) {
                properties.setProperty("alogDir", alogDir);
            }

            FileOutputStream fos = null;
            try {
                try {
                    fos = new FileOutputStream(atmp);
                    properties.store(fos, "");
                    fos.close();
                } catch (Throwable t) {
                    com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
                    return;
                } finally {
                    // Runs after the explicit close too; it covers the case where writing failed
                    // before close was reached.
                    IoUtils.closeQuietly(fos);
                }

                // Runs only when the marker was written.
                CrashEventReporter.report(CrashEventFactory.create(crashType, com.bytedance.crash.af.ad.k, crashTime, (Throwable) null));
            } catch (Throwable t) {
                com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
            }
        } catch (Throwable t) {
            com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
        }
    }

    @Override
    public void onCrash(CrashType crashType, String eventId, Thread thread) {
        if (PatchProxy.proxy(new Object[]{crashType, eventId, thread}, this, changeQuickRedirect, false, "d5d1d998a87ccade51214b54f8709635") != null) {
            return;
        }
        if (crashType.equals(CrashType.NATIVE)) {
        }
    }

    /**
     * Turns one marker file into an upload. A marker without a parsable crash_time is deleted;
     * otherwise it is deleted only when uploadCrash returns true, so it stays for a later call
     * when that returns false.
     */
    public void processCrashFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, "392c8bbcdf28bf231c7c7e534c51fd4e") != null) {
            return;
        }
        if (TextUtils.isEmpty(alogDir)) {
            return;
        }
        if (!new File(alogDir).exists()) {
            return;
        }

        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            // A read failure leaves properties empty, and the crash_time check below then deletes
            // the marker.
            try {
                fis = new FileInputStream(filePath);
                properties.load(fis);
            } catch (Throwable ignored) {
            }
        } finally {
            IoUtils.closeQuietly(fis);
        }

        long crashTime;
        try {
            // Long.decode also accepts hex and octal forms; a missing key passes null and throws,
            // which is handled like a malformed value.
            crashTime = Long.decode(properties.getProperty("crash_time"));
        } catch (Throwable ignored) {
            FileUtils2.deleteFile(filePath);
            return;
        }

        File file = new File(filePath);
        CrashType crashType = null;
        String fileName = file.getName();
        // The type comes from the file-name prefix that writeCrashMarker wrote. A name matching
        // none of the five leaves crashType null, and uploadCrash then reports no events.
        if (fileName.startsWith(CrashType.LAUNCH.getName())) {
            crashType = CrashType.LAUNCH;
        } else if (fileName.startsWith(CrashType.JAVA.getName())) {
            crashType = CrashType.JAVA;
        } else if (fileName.startsWith(CrashType.ANR.getName())) {
            crashType = CrashType.ANR;
        } else if (fileName.startsWith(CrashType.DART.getName())) {
            crashType = CrashType.DART;
        } else if (fileName.startsWith(CrashType.NATIVE.getName())) {
            crashType = CrashType.NATIVE;
        }
        String processName = properties.getProperty("process_name");
        String currentAlogDir = properties.getProperty("alogDir");
        // Markers written while alogDir was null carry no alogDir key and use the current one.
        if (currentAlogDir == null) {
            currentAlogDir = alogDir;
        }
        // The event id sits between the last '_' and the ".atmp" extension.
        boolean isProcessed = uploadCrash(currentAlogDir, crashType, crashTime, processName,
                fileName.substring(fileName.lastIndexOf('_') + 1, file.getName().length() - 5),
                filePath, ZeusTransformUtils.instanceOf(fileFinder, HotAlogFileFinder.class) ? new HotAlogFileFinder(processName) : fileFinder);
        if (isProcessed) {
            FileUtils2.deleteFile(filePath);
        }
    }

    /**
     * Returns false only when alogDir is empty or missing or no finder is given, which leaves the
     * marker for a later try. Otherwise it returns true, even when no hot files are found,
     * processName is null, the report is invalid or an exception is caught.
     */
    public boolean uploadCrash(String alogDir, CrashType crashType, long crashTime, String processName, String eventId, String tmpFilePath, AlogFileFinder fileFinder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{alogDir, crashType, new Long(crashTime), processName, eventId, tmpFilePath, fileFinder}, this, changeQuickRedirect, false, "2caaec1fa937f0fcf51b62142ae6e31a");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        fileFinder = (AlogFileFinder) ZeusTransformUtils.wrapperContextForParams(fileFinder, AlogFileFinder.class, "jaldalix.plugin.union");
        if (TextUtils.isEmpty(alogDir)) {
            return false;
        }

        if (!new File(alogDir).exists()) {
            return false;
        }

        invokeUploadCallback();

        if (fileFinder != null) {
            List<String> filePaths = fileFinder.findHotFiles(alogDir, crashTime);
            // With no files or no process name nothing is uploaded, yet true is still returned, so
            // the caller deletes the marker.
            if (filePaths != null && filePaths.size() > 0 && processName != null) {
                Runnable runnable;
                try {
                    final ad report = createReportForProcess(filePaths, processName);
                    // The record is built even when crashType is null, but it is reported only for
                    // a known type, both here and after a successful upload.
                    final CrashEvent record = CrashEventFactory.create(crashType, com.bytedance.crash.af.ad.l, crashTime, com.bytedance.crash.runtime.ai.a().a(crashTime));
                    if (crashType != null) {
                        CrashEventReporter.report(record);
                    }
                    // An incomplete report ends here with true; processCrashFile then deletes the
                    // marker at tmpFilePath.
                    if (!isReportValid(report)) {
                        return true;
                    }

                    // The upload request is written before the marker is removed. The returned
                    // path is deleted only after UploadChecker reports success, so a failed upload
                    // leaves the request file in place.
                    final String upload = FileUtils2.writeUploadRequest(
                            CrashPathUtils.getAlogCrashDir((Context) ZeusTransformUtils.preCheckCast(
                                    ZeusTransformUtils.wrapperContext(com.bytedance.crash.aj.g(), "jaldalix.plugin.union"),
                                    Context.class, "jaldalix.plugin.union")),
                            CrashPathUtils.newFileName(),
                            report.e(),
                            report.f(),
                            report.g(),
                            report.h()
                    );
                    if (!TextUtils.isEmpty(tmpFilePath)) {
                        FileUtils2.deleteFile(tmpFilePath);
                    }
                    runnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "04fc44a09b004d74398cd55ecf993040");
                            if (proxy != null) {
                                return;
                            }
                            // Reads only the final report and record captured above, so it can run
                            // later on another thread.
                            boolean logged = UploadChecker.getInstance().upload(report.f(), report.e(), report.g(), report.h());
                            if (logged) {
                                if (crashType != null) {
                                    CrashEventReporter.report(record.withState(com.bytedance.crash.af.ad.m));
                                }
                                FileUtils2.deleteFile(upload);
                            }
                        }
                    };

                    // Upload off the main thread.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        try {
                            // Exceptions while handing the runnable to ag.b().a are ignored.
                            com.bytedance.crash.runtime.ag.b().a(runnable);
                        } catch (Throwable ignored) {
                        }
                    } else {
                        // Off the main thread the upload runs inline, so the caller waits for it.
                        runnable.run();
                    }
                } catch (Throwable t) {
                    com.bytedance.crash.ag.a().a("NPTH_CATCH", t);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tags the report with aj.a().d() when that contains ':' and with "main" otherwise. Without an
     * "aid" header entry, String.valueOf gives the text "null".
     */
    public static ad createReport(List<String> fileList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileList}, null, changeQuickRedirect, true, "0bfa7ec5e79b1137f2d109c08aed044d");
        if (proxy != null) {
            return (ad) proxy.result;
        }
        fileList = (List) ZeusTransformUtils.wrapperContextForParams(fileList, List.class, "jaldalix.plugin.union");
        ad report = new ad();
        Map<String, Object> headers = com.bytedance.crash.aj.a().a();

        if (headers != null) {
            report.d(String.valueOf(headers.get("aid")));
        }
        report.c(com.bytedance.crash.aj.c().b());
        report.e(com.bytedance.crash.aj.a().d().contains(":") ? com.bytedance.crash.aj.a().d() : "main");
        report.a(fileList);
        return report;
    }

    /**
     * Same as createReport, except that the given processName goes to e unchanged, with no "main"
     * substitution; uploadCrash uses this form.
     */
    public static ad createReportForProcess(List<String> fileList, String processName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileList, processName}, null, changeQuickRedirect, true, "e82eb4c73f452fdc552d1124398d5231");
        if (proxy != null) {
            return (ad) proxy.result;
        }
        fileList = (List) ZeusTransformUtils.wrapperContextForParams(fileList, List.class, "jaldalix.plugin.union");
        ad report = new ad();
        Map<String, Object> headers = com.bytedance.crash.aj.a().a();

        if (headers != null) {
            report.d(String.valueOf(headers.get("aid")));
        }
        report.c(com.bytedance.crash.aj.c().b());
        report.e(processName);
        report.a(fileList);
        return report;
    }

    /**
     * True only when f, e and g are non-empty and h is non-null with a size above zero. The checks
     * short-circuit, and a null report throws.
     */
    public static boolean isReportValid(ad report) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{report}, null, changeQuickRedirect, true, "e4d2596df47044c5c06a5a181cd36cff");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return !TextUtils.isEmpty(report.f())
                && !TextUtils.isEmpty(report.e())
                && !TextUtils.isEmpty(report.g())
                && report.h() != null && report.h().size() != 0;
    }

}
