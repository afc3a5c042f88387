/*
 * Connects a page's file-chooser requests to the activity. Each open call stores the page's
 * callback, answers any earlier one of the same kind with null, and starts the system chooser
 * under one of two request codes. The activity passes its results to onActivityResult, which sends
 * them to cancel, single or multiple delivery. Each delivery path answers the pending callback and
 * then clears it.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.bytedance.ttgame.tob.optional.union.webview.api.client.ChooseFilePresenter
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Picks files for a page from the activity: starts the system chooser and hands the chosen uris
 * to the page's callback (null when the user cancels).
 */
class ActivityWrapper(private val activity: Activity) : ChooseFilePresenter {
    /**
     * At most one pending callback of each kind exists: the multi one takes an array of uris, the
     * single one a Uri.
     */
    private var multiCallback: ValueCallback<Array<Uri>>? = null
    private var singleCallback: ValueCallback<Uri>? = null

    /**
     * With no type given, the chooser is asked for videos.
     */
    override fun openChooser(valueCallback: ValueCallback<Array<Uri>>?) {
        openChooserWithType(valueCallback, "video/*", null)
    }

    override fun openChooserWithType(valueCallback: ValueCallback<Array<Uri>>?, type: String?, capture: String?) {
        // A chooser still waiting is answered with null before being replaced, so no earlier
        // callback is left unanswered.
        multiCallback?.onReceiveValue(null)
        multiCallback = valueCallback
        start(type, REQUEST_FILES)
    }

    override fun openSingleChooser(valueCallback: ValueCallback<Uri>?) {
        openSingleChooserWithType(valueCallback, "video/*", null)
    }

    override fun openSingleChooserWithType(valueCallback: ValueCallback<Uri>?, type: String?, capture: String?) {
        singleCallback?.onReceiveValue(null)
        singleCallback = valueCallback
        start(type, REQUEST_FILE)
    }

    /** Routes the chooser's result: a cancel, one file, or files. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are left untouched.
        if (requestCode != REQUEST_FILES && requestCode != REQUEST_FILE) {
            return
        }
        when {
            // Any result other than RESULT_OK, e.g. RESULT_CANCELED, answers both pending
            // callbacks with null.
            resultCode != Activity.RESULT_OK -> cancelResult(requestCode, resultCode, data)
            requestCode == REQUEST_FILE -> deliverSingleResult(requestCode, resultCode, data)
            else -> deliverResult(requestCode, resultCode, data)
        }
    }

    override fun deliverResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val clip = intent?.clipData
        // Several picks arrive as clip data, while one pick may come only as the intent's data.
        // For example, 3 clip items give an array of 3, a lone data uri gives an array of 1, and
        // neither gives null.
        val uris = if (clip != null) {
            Array(clip.itemCount) { clip.getItemAt(it).uri }
        } else {
            intent?.data?.let { arrayOf(it) }
        }
        multiCallback?.onReceiveValue(uris)
        multiCallback = null
    }

    override fun deliverSingleResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A missing intent or missing data reaches the page as null.
        singleCallback?.onReceiveValue(intent?.data)
        singleCallback = null
    }

    override fun cancelResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        multiCallback?.onReceiveValue(null)
        singleCallback?.onReceiveValue(null)
        multiCallback = null
        singleCallback = null
    }

    private fun start(type: String?, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (type.isNullOrEmpty()) "*/*" else type)
        // Only the multi request lets the user pick several files.
        if (requestCode == REQUEST_FILES) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // The chooser has a null title and is started through the plug-in framework's helper,
        // named with the plug-in's package.
        ZeusTransformUtils.startActivityForResult(activity, Intent.createChooser(intent, null), requestCode, "jaldalix.plugin.union")
    }

    companion object {
        /**
         * These codes tell onActivityResult which pending callback a result belongs to:
         * REQUEST_FILES the multi one, REQUEST_FILE the single one.
         */
        private const val REQUEST_FILES = 0x51
        private const val REQUEST_FILE = 0x52
    }
}
