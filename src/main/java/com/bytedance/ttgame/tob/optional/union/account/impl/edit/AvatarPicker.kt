/*
 * Runs the avatar change: the caller picks an image from the album or the camera, a system crop
 * activity cuts it to a square, CropTask processes the cropped file, and the string it returns is
 * sent to AvatarRepository.updateAvatar, whose LiveData result decides what the caller's
 * ResultCallback receives. Every step shares this object's mutable fields: fragmentRef and
 * callback are set by pickFromAlbum or pickFromCamera and cleared after an error or an upload
 * result, while tempFile names the file that the camera and the crop write into and that is
 * finally reported. Activity results return through ActivityResultHelper into
 * handleActivityResult, which chains camera or album into crop, and crop into upload. A new pick
 * overwrites the callback and fragment of any earlier one.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.FileUtils
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser
import com.volcengine.zeus.transform.ZeusProviderTransform

import jaldalix.optional.union.ActivityResultHelper
import jaldalix.optional.union.AvatarRepository
import jaldalix.optional.union.UnionCoreData

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

internal object AvatarPicker {

    /**
     * Name of the scratch file in the app's external files directory, used as camera output and as
     * crop output before Android R.
     */
    private const val TEMP_FILE_NAME = "union_avatar_tmp.jpg"

    /**
     * The three request codes are distinct, so handleActivityResult can tell which step a result
     * belongs to.
     */
    private const val REQUEST_CAMERA = 256

    private const val REQUEST_ALBUM = 512

    private const val REQUEST_CROP = 768

    /**
     * Set on each pick; handleError and UploadResponseObserver null it, so a callback hears at
     * most one error after that point.
     */
    private var callback: FileChooser.ResultCallback<File>? = null

    /**
     * Held weakly so this long-lived object does not keep the fragment alive; launches given a
     * collected fragment return without doing anything.
     */
    private var fragmentRef: WeakReference<Fragment>? = null

    /**
     * Keeps the running CropTask referenced until its listener fires, then both listener branches
     * drop it.
     */
    private var cropTask: CropTask? = null

    /**
     * Reassigned by pickFromCamera and by createImageUri, so UploadResponseObserver reports
     * whichever file this points at when the upload finishes.
     */
    private var tempFile = File(UnionCoreData.getInstance().appContext.getExternalFilesDir(null), TEMP_FILE_NAME)

    private val appContext: Context = UnionCoreData.getInstance().appContext

    /**
     * The string passed to onSuccess becomes the key for the avatar upload; errors are reported
     * with code 3 and the task's own code folded into the message.
     */
    private val cropCallback = object : CropTask.CropListener {
        override fun onSuccess(uri: String) {
            observeLiveData(uri)
            cropTask = null
        }

        override fun onError(mainCode: Int, msg: String) {
            handleError(3, "Sub code = $mainCode, $msg")
            cropTask = null
        }

    }

    /**
     * Runs after the property initializers above, so tempFile is already set when the file is
     * created.
     */
    init {
        createTempFile()
    }

    // Handles the camera permission request made while picking from the album.
    object CameraPermissionListener : IPermissionReqListener {
        override fun onPermissionRequest(
            isGranted: Boolean,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // Resumes the album flow with the fragment kept in fragmentRef; a denial ends the pick
            // with error 6.
            if (isGranted) {
                launchGallery(fragmentRef?.get())
            } else {
                handleError(6, "Permission denied.")
            }
        }
    }

    // Handles the camera permission request made before taking a photo.
    object AlbumPermissionListener : IPermissionReqListener {
        override fun onPermissionRequest(
            isGranted: Boolean,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // Resumes the camera flow from fragmentRef; a denial ends the pick with error 1.
            if (isGranted) {
                launchCamera(fragmentRef?.get())
            } else {
                handleError(1, "Permission denied.")
            }
        }
    }

    fun pickFromAlbum(fragment: Fragment, resultCallback: FileChooser.ResultCallback<File>) {
        fragmentRef = WeakReference(fragment)
        callback = resultCallback
        // Before Android R the temp file must exist up front; failing to create it ends the pick
        // with error 5 before any activity starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!tempFile.exists() && !createTempFile()) {
                handleError(5, "temp file is not exist.")
                return
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later, a missing WRITE_EXTERNAL_STORAGE grant sends the request array shown
            // through PermissionController, and the flow continues in CameraPermissionListener
            // instead of here.
            if (appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                PermissionController.checkPermission(
                    fragment.activity,
                    arrayOf(Manifest.permission.CAMERA),
                    CameraPermissionListener
                )
            } else {
                launchGallery(fragment)
            }
        } else {
            launchGallery(fragment)
        }

    }

    fun pickFromCamera(fragment: Fragment, resultCallback: FileChooser.ResultCallback<File>) {
        fragmentRef = WeakReference(fragment)
        callback = resultCallback
        // Rebuilds the path because createImageUri may have pointed tempFile at a public Pictures
        // file during an earlier crop; the camera must write to the app-owned file.
        tempFile = File(UnionCoreData.getInstance().appContext.getExternalFilesDir(null), TEMP_FILE_NAME)
        if (!tempFile.exists() && !createTempFile()) {
            handleError(5, "temp file is not exist.")
            return
        }

        // Runtime permission checks exist only from M; older devices hold the permission from
        // install, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (appContext.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                PermissionController.checkPermission(
                    fragment.activity,
                    arrayOf(Manifest.permission.CAMERA),
                    AlbumPermissionListener
                )
            } else {
                launchCamera(fragment)
            }
        } else {
            launchCamera(fragment)
        }
    }

    private fun launchGallery(fragment: Fragment?) {
        fragment ?: return
        // This device model is served by the GET_CONTENT picker; on failure the PICK intent is used.
        if(Build.MANUFACTURER == "Xiaomi" && "M2011K2C".equals(Build.MODEL)) {
            try {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
                startActivityForResult(fragment, intent, REQUEST_ALBUM)
                return
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Fallback picker for every other device; if no activity accepts it, a toast is shown and
        // the caller's callback is not called here.
        val intent = Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        try {
            startActivityForResult(fragment, intent, REQUEST_ALBUM)
        } catch (t: Throwable) {
            t.printStackTrace()
            CustomToast.showToast(UnionCoreData.getInstance().appContext, "本机暂不支持相册选取图片")
        }
    }

    private fun launchCamera(fragment: Fragment?) {
        fragment ?: return
        // EXTRA_OUTPUT makes the camera write the full photo into tempFile rather than return a
        // thumbnail; the grant flags let the camera app write through the content URI.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(tempFile))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivityForResult(fragment, intent, REQUEST_CAMERA)
        } catch (t: Throwable) {
            t.printStackTrace()
            CustomToast.showToast(UnionCoreData.getInstance().appContext, "本机暂不支持相机拍照")
        }
    }

    // Copies the picked album image into app storage so it can be handed to the crop activity.
    private fun copyAlbumImage(imageUri: Uri): File? {
        var path: String? = null
        var albumTmpFile: File? = null
        val uri: Uri? = imageUri
        // Looks up the file-system path of the picked image through the DATA column, then copies
        // it into a fixed app file so the crop activity can read it through getUriForFile.
        val cursor: Cursor? = ZeusProviderTransform.query(UnionCoreData.getInstance().appContext.contentResolver, uri, null, null, null, null, "jaldalix.plugin.union")
        cursor?.use {
            it.moveToFirst()
            val colIndex: Int = it.getColumnIndex(MediaStore.Images.Media.DATA)
            if (colIndex >= 0) {
                path = it.getString(colIndex)
                albumTmpFile =
                    File(UnionCoreData.getInstance().appContext.getExternalFilesDir(null), "union_avatar_album_tmp.jpg")
                FileUtils.copyFile(path, albumTmpFile!!.path)
            }
        }
        // Null when the query returned no cursor or no DATA column; handleActivityResult then
        // reports error 5.
        return albumTmpFile
    }

    private fun cropImage(uri: Uri) {
        val fragment = fragmentRef?.get() ?: return
        // Generic crop action; aspectX and aspectY of 1 ask for a square result.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Before R the crop writes straight into tempFile; from R on it writes to a MediaStore
        // entry, and createImageUri repoints tempFile at that entry's path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri(UnionCoreData.getInstance().appContext))
        }

        try {
            startActivityForResult(fragment, intent, REQUEST_CROP)
        } catch (t: Throwable) {
            t.printStackTrace()
            CustomToast.showToast(UnionCoreData.getInstance().appContext, "本机暂不支持裁剪图片")
        }
    }

    // Registers a new image in the public Pictures folder to receive the crop output.
    private fun createImageUri(context: Context): Uri? {
        val contentResolver = context.contentResolver
        var imageUri: Uri? = null
        try {
            // The name carries the current time to the second, in the form
            // IMG_yyyyMMdd_HHmmss_CROP.jpg, so repeated crops get separate entries.
            val format = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "IMG_" + format + "_CROP" + ".jpg"
            var cacheDir: File?
            cacheDir = context.getExternalFilesDir(null)
            var storageDir =
                cacheDir!!.absoluteFile.toString() + File.separator + "capture"
            var file = File(storageDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString() + File.separator + imageFileName
            // From here on tempFile is the crop output path, which CropTask and the final success
            // callback both read.
            tempFile = File(storageDir)

            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.absolutePath)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // Any exception above leaves imageUri null, and that null is what cropImage puts in
            // EXTRA_OUTPUT.
            imageUri = ZeusProviderTransform.insert(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues, "jaldalix.plugin.union")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imageUri
    }

    private fun observeLiveData(key: String) {
        (AvatarRepository.instance.updateAvatar(key) as LiveData<ApiResponse<BaseResponse>>)
            .observeForever(UploadResponseObserver)
    }

    private fun getUriForFile(file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                UnionCoreData.getInstance().appContext,
                "${UnionCoreData.getInstance().appContext.packageName}.fileprovider",
                file
            )
        } else Uri.fromFile(file)
    }

    private fun startActivityForResult(
        fragment: Fragment,
        intent: Intent,
        rid: Int,
    ) {
        // Each launch gets a fresh ActivityResultListener, which hands the result back to
        // handleActivityResult.
        ActivityResultHelper.instance.startActivityForResult(fragment, intent, rid, ActivityResultListener())
    }

    /**
     * Returns true for the three codes this object issues and false for any other;
     * ActivityResultListener ignores the value.
     */
    private fun handleActivityResult(rid: Int, code: Int, data: Intent?): Boolean {
        when (rid) {
            REQUEST_CAMERA -> {
                if (code != Activity.RESULT_OK) {
                    handleError(2, "User give up.")
                } else {
                    // The photo is cropped from tempFile; before R the crop output is tempFile
                    // too, so the photo is overwritten in place by its cropped version.
                    cropImage(getUriForFile(tempFile))
                }
                return true
            }
            REQUEST_ALBUM -> {
                when (code) {
                    Activity.RESULT_OK -> {
                        // A RESULT_OK without an image URI counts as failure, error 5, not as a
                        // cancel.
                        val selectState = data != null && data.data != null
                        if (selectState) {
                            val albumTmpFile = copyAlbumImage(data!!.data!!)
                            if (albumTmpFile != null) {
                                cropImage(getUriForFile(albumTmpFile))
                            } else {
                                handleError(5, "Unknown error")
                            }
                        } else {
                            handleError(5, "Unknown error")
                        }
                    }
                    else -> {
                        handleError(2, "User give up.")
                    }
                }
                return true
            }
            REQUEST_CROP -> {
                when (code) {
                    Activity.RESULT_OK -> {
                        // tempFile.path is the crop output in both branches of cropImage, so
                        // CropTask works on the cropped image.
                        val task = CropTask(tempFile.path, cropCallback)
                        task.start()
                        cropTask = task
                    }
                    else -> {
                        handleError(2, "User give up.")
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Reports the code once, then clears the fragment and callback; later results or errors for
     * this pick find a null callback and go unreported.
     */
    private fun handleError(code: Int, msg: String) {
        callback?.onError(code, msg)
        fragmentRef = null
        callback = null
    }

    // Reports success even when the file already existed; only an exception counts as failure.
    private fun createTempFile(): Boolean {
        try {
            tempFile.createNewFile()
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    /**
     * Carries activity results from ActivityResultHelper into handleActivityResult.
     */
    internal class ActivityResultListener : ActivityResultHelper.Callback {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Receives every value emitted by each LiveData from observeLiveData, since one instance
     * serves all uploads.
     */
    internal object UploadResponseObserver : Observer<ApiResponse<BaseResponse>> {
        override fun onChanged(response: ApiResponse<BaseResponse>?) {
            handleResponse(response)
        }

        private fun handleResponse(response: ApiResponse<BaseResponse>?) {
            // Yields a body only for a successful HTTP response with a body; a null response or
            // failed status leaves body null.
            val body = response?.let {
                if (it.isSuccessful && it.body != null) {
                    it.body!!
                } else null
            }

            if (body != null && body.isSuccess) {
                callback?.onSuccess(tempFile)
            } else {
                // With a null response the message reads "Http code = 0, api return code = null".
                handleError(4, "Http code = ${response?.httpStatusCode ?: 0}, api return code = ${response?.body?.code}")
            }

            // Clears the shared state after either branch, so a later emission finds no callback
            // to call.
            callback = null
            fragmentRef = null
        }

    }

}
