/*
 * Picks at most two non-empty ".hot" files for one process from an alog directory. They are the
 * two files whose names hold the largest timestamps not later than the crash time, listed older
 * first. The process name comes from the constructor or, when null, from the current process, and
 * it decides which file names qualify.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotAlogFileFinder implements AlogFileFinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in lazily by findHotFiles when null, so an instance stays bound to the first name it
     * resolves.
     */
    private String processName;

    public HotAlogFileFinder(String processName) {
        this.processName = processName;
    }

    public HotAlogFileFinder() {

    }

    @Override
    public List<String> findHotFiles(String alogDir, long crashTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{alogDir, new Long(crashTime)}, this, changeQuickRedirect, false, "3903745c3235924e957f1ce7b0c1d2cd");
        if (proxy != null) {
            return (List) proxy.result;
        }
        if (processName == null) {
            processName = ProcessUtils2.getProcessName((Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(com.bytedance.crash.aj.g(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union"));
        }

        // A ':' marks a non-main process, and a null name counts as main. Main-process files must
        // not contain '-' and the others must.
        boolean isMainProcess = processName != null ? !processName.contains(":") : true;
        List<String> hotFiles = new ArrayList<>();

        if (TextUtils.isEmpty(alogDir)) {
            return hotFiles;
        }

        try {
            File dir = new File(alogDir);
            long oldFileLastModified = 0;
            long newFileLastModified = 0;
            File oldFile = null;
            File newFile = null;
            if (dir.exists() && dir.listFiles() != null) {
                // A null name gives "", which every file name contains. Example: "app:push" is
                // matched as "app-push".
                String name = processName == null ? "" : processName.replace(":", "-");
                for (File f : dir.listFiles()) {
                    String fileName = f.getName();
                    if (fileName.endsWith(".hot")) {

                        if (isMainProcess && f.getName().contains("-"))
                            continue;
                        if (!isMainProcess && !f.getName().contains("-"))
                            continue;

                        if (fileName.contains(name)) {
                            // Example: "app_1_2_500_x.hot" splits into five parts and uses "500";
                            // a name with two or three parts uses its first part instead. A part
                            // that is not a plain number makes parseLong throw, the outer catch
                            // ends the scan, and the list comes back empty.
                            String[] infoBlock = fileName.split("_");
                            if (infoBlock != null && infoBlock.length >= 4) {
                                long timeStamp = Long.parseLong(infoBlock[3]);

                                // A crashTime of zero or less accepts every timestamp. Timestamps
                                // 300, 500, 400 in listing order end with newFile at 500 and
                                // oldFile at 400. Timestamps of zero or less are never taken,
                                // because both trackers start at 0 and the comparisons are strict.
                                if (crashTime <= 0 || timeStamp <= crashTime) {
                                    if (newFileLastModified < timeStamp) {
                                        oldFileLastModified = newFileLastModified;
                                        oldFile = newFile;

                                        newFileLastModified = timeStamp;
                                        newFile = f;
                                    } else if (oldFileLastModified < timeStamp) {
                                        oldFileLastModified = timeStamp;
                                        oldFile = f;
                                    }
                                }
                            } else if (infoBlock != null && infoBlock.length > 1) {
                                long timeStamp = Long.parseLong(infoBlock[0]);

                                if (crashTime <= 0 || timeStamp <= crashTime) {
                                    if (newFileLastModified < timeStamp) {
                                        oldFileLastModified = newFileLastModified;
                                        oldFile = newFile;

                                        newFileLastModified = timeStamp;
                                        newFile = f;
                                    } else if (oldFileLastModified < timeStamp) {
                                        oldFile = f;
                                        oldFileLastModified = timeStamp;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Empty files are dropped, so the list may hold zero, one or two paths.
            if (oldFile != null && oldFile.length() > 0) {
                hotFiles.add(oldFile.getAbsolutePath());
            }
            if (newFile != null && newFile.length() > 0) {
                hotFiles.add(newFile.getAbsolutePath());
            }
        } catch (Exception ignore) {
        }
        return hotFiles;  // 只取后面两个文件。
    }

}
