/*
 * Runs a full-screen camera screen that reads a card number by OCR and hands the outcome to the
 * callback that OCRDevice holds. onCreate wires the OCRScanCode scanner to a listener, sets up the
 * back, torch and album buttons, and then checks camera permission. When permission is granted, a
 * 15-second timer starts, and its expiry stops scanning and offers a retry or manual entry. A
 * picked gallery image is decoded on a worker HandlerThread. All exits report a result code to the
 * callback: "0" recognised, "1" cancelled, "2" manual. Each step also sends an analytics event
 * enriched with the host's parameters.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.ocr.OCRDevice;
import com.android.ttcjpaysdk.ocr.OCRScanCode;
import com.android.ttcjpaysdk.ocr.OCRScanResult;
import com.android.ttcjpaysdk.ocr.OCRService;
import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;
import com.android.ttcjpaysdk.ocr.utils.RomUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.caijing.cjpay.env.permission.PermissionManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Activity whose lifecycle callbacks forward to mOCRScanCode. The scanner only starts or resumes
 * once doPermissionGranted has set isRequestPermission.
 */
public class OCRScanActivity extends BaseActivity {
    /**
     * Request code used by gotoAlbum and matched in onActivityResult to recognise the gallery
     * pick.
     */
    public static final int ALBUM_REQUEST_CODE = 0;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all three dialogs. Each show* method overwrites it, so the button listeners always
     * dismiss whichever dialog was built last.
     */
    CJPayCommonDialog mConformDialog;
    private ImageView mBackView;
    /**
     * Stays false until doPermissionGranted runs. onResume checks it so the camera is never
     * started before permission is confirmed.
     */
    private boolean isRequestPermission = false;
    /**
     * Tracks the torch state so setFlashlight knows which way to toggle and which icon to show.
     */
    private boolean isOpenFlashLight;
    private ImageView mLightView;
    private ImageView mAlbumView;
    /**
     * Posts work to mImageHandlerThread's looper, so album images are decoded off the main thread.
     */
    private Handler mImageHandler;
    private HandlerThread mImageHandlerThread;
    private CJPayTextLoadingView mOCRLoadingView;
    OCRScanCode mOCRScanCode;
    /**
     * Created by startCountDownTime only after permission is granted, so it stays null until then.
     * The code null-checks it on the error, cancel and destroy paths.
     */
    CountDownTimer mCountDownTimer;
    // 银行卡录入方式，默认为 1，识别失败时为 2
    int mCardInputType = 1;
    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Most methods first ask PatchProxy.proxy. A non-null answer makes the method return at
        // once, or return the carried result, without running the body below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "26266f494ebd6ceef99ffaba7b619fd6") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before the views are looked up. It makes the status bar transparent and lays
        // content out beneath it, which is why the buttons later get a top margin equal to the
        // status bar height.
        initStatusBar();
        mOCRScanCode = new OCRScanCode();
        // The scanner is bound to the layout view and this listener before anything else uses
        // mOCRScanCode. The lifecycle methods, dialogs and album handling all call into it.
        mOCRScanCode.onCreate(this, ZeusTransformUtils.mapRes(ResourceIds.IdRes.tt_cj_pay_ocr_view, "id", "tt_cj_pay_ocr_view"), new OCRScanCode.IOCRCodeScanListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScanOCRCode(OCRScanResult ocrScanResult, boolean showFailDialog) {
                if (PatchProxy.proxy(new Object[]{ocrScanResult, new Byte(showFailDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b1d949f34825bf65885960bf2b73429f") != null) {
                    return;
                }
                // Hides the spinner that handleAlbumPic may have shown, because results from an
                // album image arrive through this same callback.
                showLoading(false);
                mCardInputType = ocrScanResult.cardInputType;
                // 假如有识别结果，且识别结果符合校验规则，才关闭识卡
                String result = "";
                if (!TextUtils.isEmpty(ocrScanResult.text)) {
                    // Spaces are stripped only for the length check. The callback still receives
                    // the original text. For example, "6222 0000 1111 2222" is checked as 16
                    // characters.
                    result = ocrScanResult.text.replaceAll(" ", "");
                }
                // Only a result within the configured length range closes the screen. Otherwise,
                // when showFailDialog is false, the result is dropped with no dialog and no event.
                if (checkOCRule(result)) {
                    ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
                    if (callBack != null) {
                        // Code "0" marks a recognised card and carries the text, cropped image and
                        // current input type. The extra data goes to the callback as its second
                        // argument.
                        JSONObject jsonObject = OCRCodeUtil.createResult("0", ocrScanResult.text, ocrScanResult.croppedImage, mCardInputType);
                        callBack.onResult(jsonObject, ocrScanResult.data);

                    }
                    finish();
                    // Logged after finish with result "1". mCardInputType is copied from the scan
                    // result above, so the event reports the scanner's input type.
                    uploadOcrScanningResult("1");

                } else if (showFailDialog) {
                    // A failed check with showFailDialog set reuses the error path, so the user
                    // gets the album-or-manual dialog.
                    onScanOCRError();
                }
            }

            @Override
            public void onScanOCRError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "206a835eeae3169d8e0d88835b97129e") != null) {
                    return;
                }
                showLoading(false);
                // Scanning and the timer are both halted so the timeout dialog cannot appear on
                // top of the error dialog.
                mOCRScanCode.stopSpot();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                //弹出窗口
                showOCRErrorDialog();
                // Set before the fail-popup event so that event, and any later button-click event,
                // reports input type 2.
                mCardInputType = 2;
                walletAddbcardOrcScanningFailPopImp();
            }

            @Override
            public void onCameraError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2b4940c1b941003e060f9683899dd391") != null) {
                    return;
                }
                showLoading(false);
                // A camera failure closes the screen straight away, without calling the result
                // callback, and shows a generic error toast.
                finish();
                Toast.makeText(OCRScanActivity.this, ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_error_toast, "string", "cj_pay_error_toast") , Toast.LENGTH_SHORT).show();
            }

        });
        // ZeusTransformUtils.preCheckCast is applied before each cast from findViewById. The same
        // pattern repeats for every view lookup below.
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.back_view,"id", "back_view")), ImageView.class, "jaldalix.plugin.union");
        mBackView.setOnClickListener(new OCRBackOnClickListener() {
            @Override
            public void doClick(View v) {
                // 点击返回
                finish();
                // Closing through the back icon reports code "1" to the callback. The system back
                // key does the same in onBackPressed.
                doCancel();
            }
        });

        mAlbumView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.album_view, "id", "album_view")), ImageView.class, "jaldalix.plugin.union");
        mAlbumView.setOnClickListener(new OCRBackOnClickListener() {
            @Override
            public void doClick(View v) {
                // The album icon goes through the storage-permission check rather than straight to
                // the picker.
                checkReadPermission();
                walletAddbcardOrcScanningPageClick();
            }
        });

        mLightView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.light_view, "id", "light_view")), ImageView.class, "jaldalix.plugin.union");
        mLightView.setOnClickListener(new OCRBackOnClickListener() {
            @Override
            public void doClick(View v) {
                // 点击闪光灯
                setFlashlight();
            }
        });

        // Stays 0 below Lollipop, where initStatusBar does not draw under the status bar, so no
        // extra top margin is needed.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = CJPayBasicUtils.getStatusBarHeight(this);
        }
        // Pushes each button below the status bar. With a 24px status bar, the back view gets left
        // 9dp and top 24px, the torch gets right 12dp, and the album icon gets right 64dp, which
        // places it left of the torch.
        setMarginTop(mBackView, OCRCodeUtil.dp2px(this, 9), statusBarHeight, 0, 0);
        setMarginTop(mLightView, 0, statusBarHeight, OCRCodeUtil.dp2px(this, 12), 0);
        setMarginTop(mAlbumView, 0, statusBarHeight, OCRCodeUtil.dp2px(this, 64), 0);

        // 埋点
        uploadOcrScanningPageImp();

        // The loading view is prepared here, but it is shown only while an album image is being
        // processed.
        mOCRLoadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.ocr_loading_view, "id", "ocr_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");
        mOCRLoadingView.setPayMessage(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_bank_card_loading, "string", "cj_pay_ocr_bank_card_loading")));

        // From Android M on, permission is requested at runtime. Older releases instead probe
        // whether the camera can actually be used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            // On devices that RomUtils.isVivo reports, at API 21, the camera check uses
            // isHasCameraPermission instead of cameraIsCanUse. Either way, failure closes the
            // screen with a toast.
            if (RomUtils.isVivo() && Build.VERSION.SDK_INT == 21) {
                if (OCRCodeUtil.isHasCameraPermission()) {
                    doPermissionGranted();
                } else {
                    finish();
                    Toast.makeText(this, ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_error_toast, "string", "cj_pay_error_toast"), Toast.LENGTH_SHORT).show();
                }


            } else {
                if (OCRCodeUtil.cameraIsCanUse()) {
                    doPermissionGranted();
                } else {
                    finish();
                    Toast.makeText(this, ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_error_toast, "string", "cj_pay_error_toast"), Toast.LENGTH_SHORT).show();
                }
            }

        }

        // 启动工作线程
        mImageHandlerThread = new HandlerThread("OCR Image Thread");
        // The worker thread is started last. mImageHandler is needed only after an album pick,
        // which can happen only after onCreate returns.
        mImageHandlerThread.start();

        // 顺便创建 Handler
        mImageHandler = new Handler(mImageHandlerThread.getLooper());
    }

    /**
     * 是否符合OCR结果校验规则
     *
     * @param input ocr的输入文本
     * @return * true 代表符合规则 false代表不符合规则
     */
    final boolean checkOCRule(String input) {
        // A proxied result is unboxed as the answer. Otherwise the length bounds come from the
        // JSON rule string held by OCRDevice.
        PatchProxyResult r = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, "45b0e4d226bb4706a9580eea3bb2e78f");
        if (r != null) {
            return (Boolean) r.result;
        }
        try {
            String rule = OCRDevice.getInstance().getRule();
            JSONObject jsonObject = new JSONObject(rule);
            // optInt yields 0 for missing keys. A rule with only min_length 16 therefore gives a
            // maximum of 0, and no non-empty input passes.
            int minCheck = jsonObject.optInt("min_length");
            int maxCheck = jsonObject.optInt("max_length");

            // Both bounds are inclusive. With {"min_length":16,"max_length":19}, 16 to 19
            // characters pass, while 15 or 20 do not.
            if (input.length() >= minCheck && input.length() <= maxCheck) {
                return true;
            }
        } catch (Exception e) {
            // A rule that is null or not valid JSON makes the constructor throw, which counts as a
            // failed check.
            return false;
        }

        return false;
    }

    /**
     * time is in seconds. It is multiplied by 1000 for CountDownTimer, so 15 gives 15000 ms, with
     * a 1000 ms tick interval.
     */
    private void startCountDownTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "bdabc5a775d6a1f416efdb4cccbb3a7b") != null) {
            return;
        }
        // Replaces any earlier timer reference. The other code only ever cancels or restarts
        // whichever timer is stored here.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The per-second ticks are ignored, and only expiry matters.
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7ba0daf31079bca4eabf8b2e1705381c") != null) {
                    return;
                }
                // The timer can outlive the visible screen, so expiry does nothing once the
                // activity is finishing.
                if (OCRScanActivity.this.isFinishing()) {
                    return;
                }
                // 执行超时逻辑
                OCRScanActivity.this.mOCRScanCode.stopSpot();

                // Scanning is stopped first, so no result can arrive while the user is choosing
                // between retry and manual entry.
                showTimeoutDialog();

            }
        };
        // 开始倒计时
        mCountDownTimer.start();
    }

    /**
     * Shown when permission is denied or the camera is unusable. Each button dismisses the dialog
     * and leaves the activity open.
     */
    final void showPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fbdb01763b6ab547cd7fede4dc7e0a54") != null) {
            return;
        }
        View.OnClickListener leftListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "7c13b97d09c2f1c034b3b2c7a3350e9e") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // Declining only stops scanning. No result is sent to the callback, so the screen
                // waits for the back key or back icon.
                mOCRScanCode.stopSpot();

            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "04d466cdee002229ced39229186b37f8") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // The settings target is a URI string supplied through OCRDevice. It is opened as
                // a view intent in a new task, so it runs outside this activity's task.
                Uri cj_pay_permission_uri = Uri.parse(OCRDevice.getInstance().getPermissionUrl());
                Intent pay_permission_intent = new Intent(Intent.ACTION_VIEW, cj_pay_permission_uri);
                pay_permission_intent.addCategory(Intent.CATEGORY_DEFAULT);
                pay_permission_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pay_permission_intent);
            }
        };
        // Identical settings are applied to all three buttons' colours and to their weight. The
        // same builder chain recurs in showTimeoutDialog.
        mConformDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setActivity(this)
                .setTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_permission_title, "string", "cj_pay_permission_title")))
                .setSubTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_permission_leftbtn, "string", "cj_pay_permission_leftbtn")))
                .setRightBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_permission_rightbtn, "string", "cj_pay_permission_rightbtn")))
                .setLeftBtnListener(leftListener)
                .setRightBtnListener(rightListener)
                .setLeftBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setRightBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setSingleBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setLeftBtnBold(false)
                .setRightBtnBold(false)
                .setSingleBtnBold(false)
                .setThemeResId(ZeusTransformUtils.mapRes(ResourceIds.StyleRes.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")));
        mConformDialog.show();

    }

    /**
     * Reached from the timer expiry, and possibly after the window has gone. That is why showing
     * the dialog is guarded below.
     */
    final void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "93b20bf5211564c3b7ec79177e875d02") != null) {
            return;
        }

        View.OnClickListener leftListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "cfcc98825ec1460014a2e162666a7df5") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // Retry restarts scanning and calls start on the existing timer, which counts from
                // the full 15 seconds again.
                mOCRScanCode.startSpot();
                // mCountDownTimer is non-null here because only its own onFinish opens this
                // dialog.
                mCountDownTimer.start();
                walletAddbcardOrcScanningFailPopClick(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_leftbtn, "string", "cj_pay_ocr_error_leftbtn")));
            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "9a202f7ceff9c58850a4fe258a581aa2") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // finish runs before doManual, so the flashlight is already closed when the caller
                // gets code "2".
                finish();
                doManual();
                walletAddbcardOrcScanningFailPopClick(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")));
            }
        };
        mConformDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setActivity(this)
                .setTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_title, "string", "cj_pay_ocr_error_title")))
                .setSubTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_leftbtn, "string", "cj_pay_ocr_error_leftbtn")))
                .setRightBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")))
                .setLeftBtnListener(leftListener)
                .setRightBtnListener(rightListener)
                .setLeftBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setRightBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setSingleBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setLeftBtnBold(false)
                .setRightBtnBold(false)
                .setSingleBtnBold(false)
                .setThemeResId(ZeusTransformUtils.mapRes(ResourceIds.StyleRes.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")));

        // A dialog shown for a finishing or already-detached activity throws BadTokenException.
        // Both cases are skipped so the timer callback cannot crash the app.
        if (!isFinishing()) {
            try {
                mConformDialog.show();
            }catch (WindowManager.BadTokenException e) {
                //ignore
            }
        }
    }

    /**
     * Follows a failed recognition. Unlike the other two dialogs, its builder sets no custom
     * button colours or weights.
     */
    final void showOCRErrorDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "46c7bda8ccc93705367a47154338fa33") != null) {
            return;
        }

        View.OnClickListener leftListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "fb593e684871da84e856b1f95b19032c") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // Offers a gallery image as the fallback. Scanning stays stopped until the picker
                // returns; a cancelled pick restarts it in onActivityResult.
                checkReadPermission();
                walletAddbcardOrcScanningFailPopClick(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_leftbtn_for_album, "string", "cj_pay_ocr_error_leftbtn_for_album")));
            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "34344a4c3fc649be9436367771a71bb4") != null) {
                    return;
                }
                mConformDialog.dismiss();
                // Same manual exit as the timeout dialog: close the screen, then report code "2".
                finish();
                doManual();
                walletAddbcardOrcScanningFailPopClick(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")));
            }
        };
        // The title and left button text use the album variants of the resources, while the right
        // button reuses the timeout dialog's manual-entry text.
        mConformDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setActivity(this)
                .setTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_title_for_album, "string", "cj_pay_ocr_error_title_for_album")))
                .setSubTitle(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_leftbtn_for_album, "string", "cj_pay_ocr_error_leftbtn_for_album")))
                .setRightBtnStr(getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")))
                .setLeftBtnListener(leftListener)
                .setRightBtnListener(rightListener)
                .setThemeResId(ZeusTransformUtils.mapRes(ResourceIds.StyleRes.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")));

        mConformDialog.show();
    }

    /**
     * 设置 View 的外边距，单位为像素
     *
     * @param textView 要设置的 View
     * @param left     左边距
     * @param top      顶部间距
     * @param right    右边距
     * @param bottom   底部间距
     */
    private void setMarginTop(final View textView, final int left, final int top, final int right, final int bottom) {
        // Despite its name, this sets all four margins in pixels. The parent must use
        // FrameLayout.LayoutParams, or the cast fails.
        if (PatchProxy.proxy(new Object[]{textView, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "25dff575342b8a729dff34604de26170") != null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(textView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
        lp.setMargins(left, top, right, bottom);
        // Reapplies the params so the view requests a new layout with the changed margins.
        textView.setLayoutParams(lp);
    }

    /**
     * Makes the status bar a transparent overlay so the camera preview can fill the whole screen.
     */
    private void initStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "88ebec94cfedf8386e57fc5ca029d27f") != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // "#00000000" is fully transparent, so the preview shows through the status bar.
            window.setStatusBarColor(Color.parseColor("#00000000"));
            // LAYOUT_FULLSCREEN lets content extend under the status bar. LIGHT_STATUS_BAR is also
            // set here, before the compat helper below is called with false.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this, false);
    }

    /**
     * Gates gotoAlbum behind READ_EXTERNAL_STORAGE on M and later. Below M, the install-time grant
     * is enough.
     */
    final void checkReadPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fdb7fac852541f667ba571f02020cf59") != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                // 有读取存储的权限，直接去相册
                gotoAlbum();
            } else {
                // 申请读取存储的权限
                String[] neededPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                // One empty description is passed for the single requested permission, matching
                // the arrays' lengths. Request code 1 is also the one requestPermission uses.
                String[] permissionDesc = new String[]{""};
                PermissionManager.getInstance().requestPermissions(this, 1, neededPermissions, permissionDesc, new PermissionManager.OnPermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "1842210b76a735889e03daea16a481b2") != null) {
                            return;
                        }
                        // Looks for the storage entry among the results. A grant opens the picker;
                        // a denial only shows a toast, and scanning stays stopped if it was
                        // stopped.
                        for (int i = 0; i < neededPermissions.length; i++) {
                            int grantResult = grantResults[i];
                            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                            String permissionName = permissions[i];
                            if (TextUtils.equals(permission, permissionName)) {
                                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                    gotoAlbum();
                                } else {
                                    Toast.makeText(OCRScanActivity.this, ZeusTransformUtils.getResources(OCRScanActivity.this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_permission_storage_title, "string", "cj_pay_permission_storage_title")), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // 无需申请权限，直接去相册
            gotoAlbum();
        }

    }

    final void gotoAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "35fb800687992f6e482d590e872c7643") != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ZeusTransformUtils.startActivityForResult(this, intent, ALBUM_REQUEST_CODE, "jaldalix.plugin.union");
    }

    /**
     * Handles the gallery picker's return, which is the only request this activity starts for a
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "cb26bb3a6d65a356636624d439a1d4f9") != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only the album code is handled on success. Other request codes fall through the empty
        // default.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    handleAlbumPic(data);
                    break;
                default:
            }
        } else if (resultCode == RESULT_CANCELED) {

            // A cancelled pick resumes the scan state: the timer restarts from its full length,
            // and scanning and the scan line come back. The timer is null-checked because it
            // exists only after permission was granted.
            if (mCountDownTimer != null) {
                mCountDownTimer.start();
            }
            mOCRScanCode.startSpot();
            mOCRScanCode.showScanLine(true);
        }
    }

    /**
     * The spinner is shown on the main thread, then decoding is posted to the worker. The
     * scanner's listener later hides the spinner in both its result and error paths.
     */
    private void handleAlbumPic(Intent data) {

        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "b7468cafd559f400b9ed422a6d829474") != null) {
            return;
        }
        showLoading(true);
        //使用工作线程来处理耗时操作
        mImageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on mImageHandlerThread, so heavy image work does not block the UI. It
                // relies on mImageHandler, which onCreate created.
                mOCRScanCode.handlerOCRImage(data);
            }
        });
    }


    /**
     * Flips the torch and the icon together, so the icon always matches isOpenFlashLight.
     */
    final void setFlashlight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "08c3cb34a702500ced5d475673ca6c2f") != null) {
            return;
        }
        if (isOpenFlashLight) {
            mOCRScanCode.closeFlashlight();
            isOpenFlashLight = false;
            mLightView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.cj_pay_ocr_light_icon, "drawable", "cj_pay_ocr_light_icon"));
        } else {
            mOCRScanCode.openFlashlight();
            isOpenFlashLight = true;
            mLightView.setImageResource(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.cj_pay_ocr_light_open_icon, "drawable", "cj_pay_ocr_light_open_icon"));
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "958a1437cdf832b867f5551ca5490d96") != null) {
            return;
        }
        super.onStart();
    }

    /**
     * Three outcomes are possible: granted with a usable camera starts the timer, granted with an
     * unusable camera shows the settings dialog, and not granted asks the user.
     */
    private void requestPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f6c19181dd0e5ff383d30d900294e5bd") != null) {
            return;
        }
        if (PermissionManager.hasPermission(this, "android.permission.CAMERA")) {
            // 有相机权限
            if (OCRCodeUtil.cameraIsCanUse()) {
                doPermissionGranted();
            } else {
                // 相机不可用时，弹出权限设置提示
                showPermissionDialog();
            }
        } else {
            // The authorisation-page event is logged only when the system prompt will actually
            // appear.
            uploadOcrAuthPageImp();
            // 申请相机权限
            String[] permission = new String[]{Manifest.permission.CAMERA};
            String[] permissionDesc = new String[]{""};

            PermissionManager.getInstance().requestPermissions(this, 1, permission, permissionDesc, new PermissionManager.OnPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "8c5c77730871746c3ab2531cb7241b1a") != null) {
                        return;
                    }
                    // Only the CAMERA entry is acted on. A grant logs button "0", and a denial
                    // shows the settings dialog and logs "1".
                    for (int i = 0; i < permissions.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = Manifest.permission.CAMERA;
                        String permissionName = permissions[i];
                        if (permission.equals(permissionName)) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                // doPermissionGranted only starts the timer. The camera itself is
                                // opened by the next onResume, which now sees isRequestPermission
                                // as true.
                                doPermissionGranted();
                                uploadOcrAuthPageClick("0");
                            } else {
                                showPermissionDialog();
                                uploadOcrAuthPageClick("1");
                            }
                        }
                    }
                }
            });
        }
    }

    final void doPermissionGranted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60560bd8dfb4abbeb91d79e21521b2d6") != null) {
            return;
        }
        // Must be set before the next onResume, which starts the scanner only when this flag is
        // true.
        isRequestPermission = true;
        // 去开始倒计时 15 秒
        startCountDownTime(15);
    }

    /**
     * Pauses and then stops the scanner, mirroring onResume's start-then-resume. Any Throwable is
     * swallowed so the activity's own pause always completes.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4f08604e76552d7e84a8b2e2cd72e3e8") != null) {
            return;
        }
        super.onPause();
        try {
            mOCRScanCode.onPause();
            mOCRScanCode.onStop();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d28035c9e0a2ac9b6016c0fc7019c5e9") != null) {
            return;
        }
        super.onResume();

        // Before permission is granted, the scanner is left untouched.
        if (isRequestPermission) {
            try {
                mOCRScanCode.onStart();
                mOCRScanCode.onResume();
            } catch (Throwable throwable) {
            }

        }

    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "926e5a8ce7785b9b3a18680852863de4") != null) {
            return;
        }
        super.onStop();
    }

    /**
     * Cancelling the timer keeps onFinish from opening a dialog after destruction. The dialog is
     * dismissed so its window is not leaked.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8bdf33167402cc7cf584159b4b373b56") != null) {
            return;
        }
        try {
            //把定时器关掉
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // quit stops the looper, so any image work still queued on mImageHandler is dropped.
            if (mImageHandlerThread != null) {
                mImageHandlerThread.quit();
            }
            mOCRScanCode.onDestroy();

            if (mConformDialog != null) {
                mConformDialog.dismiss();
            }
        } catch (Throwable throwable) {
        }
        // Called outside the try, so the superclass teardown runs even if a cleanup step throws.
        super.onDestroy();

    }

    /**
     * Supplies the content layout to BaseActivity. A proxied result, when present, is returned
     * instead.
     */
    @Override
    public int getLayout() {
        PatchProxyResult r = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b4a34b5c7d346991b1308b6358000fdb");
        if (r != null) {
            return (Integer) r.result;
        }
        return ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.cj_pay_activity_ocr_scan, "layout", "cj_pay_activity_ocr_scan");
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d09e097ac2e60de9cce1c6fd6b5175f6") != null) {
            return;
        }
        // The torch is switched off on every exit path that goes through finish. A failure here is
        // ignored so the screen still closes.
        try {
            mOCRScanCode.closeFlashlight();//关闭闪光灯
        } catch (Throwable t) {
            // ignore
        }
        super.finish();
        // Applies the SDK's shared exit transition after super.finish.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e35a38a8d132479281c8941e91a83474") != null) {
            return;
        }
        // The system back key closes the screen first and then reports code "1", the same order
        // the back icon uses.
        super.onBackPressed();
        doCancel();
    }


    /**
     * 手动模式
     */
    final void doManual() {
        // Reports code "2" with empty text and image and input type 0. The analytics event still
        // logs mCardInputType, which is 2 after an error.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cd5fd9b81a1081f85b1667421e11a09") != null) {
            return;
        }
        ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
        if (callBack != null) {
            // A missing callback skips the report, but the result event is still logged below.
            JSONObject jsonObject = OCRCodeUtil.createResult("2", "", "", 0);
            callBack.onResult(jsonObject, null);
        }
        uploadOcrScanningResult("0");
    }

    /*
    * 取消识卡
    * */
    final void doCancel() {
        // Reports code "1" with empty text and image and input type 0, and logs result "0" the
        // same way doManual does.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "37acbae39473926d118a6a2e5faf04cf") != null) {
            return;
        }
        ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
        if (callBack != null) {
            JSONObject jsonObject = OCRCodeUtil.createResult("1", "", "", 0);
            callBack.onResult(jsonObject, null);
        }
        uploadOcrScanningResult("0");
    }

    /**
     * @param isLoading true 为显示  false 为隐藏
     */

    final void showLoading(boolean isLoading) {
        // Shows or hides the album-processing spinner. The scanner listener calls it with false in
        // every branch.
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d10f11670d9941b4f93562c1aa7e01d5") != null) {
            return;
        }
        if (isLoading) {
            mOCRLoadingView.show();
        } else {
            mOCRLoadingView.hide();
        }
    }

    /**
     * Each upload method follows the same steps: build common log params from OCRService.hostInfo
     * (empty strings when it is null), merge the host params, then send the named event through
     * CJPayCallBackCenter.
     */
    private void uploadOcrAuthPageImp() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "21429238db5e0682026e51a06c886fbc") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(eventJson);
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orcauth_page_imp", eventJson);
    }

    final void uploadOcrAuthPageClick(String buttonName) {
        if (PatchProxy.proxy(new Object[]{buttonName}, this, changeQuickRedirect, false, "b2ca4226a88531c74d86a4b880e4803b") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            // button_name is "0" when camera access was granted and "1" when it was denied.
            eventJson.put("button_name", buttonName);
            getCommonUploadParams(eventJson);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orcauth_page_click", eventJson);
    }

    private void uploadOcrScanningPageImp() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "41e9fbdf28abd23832e7e193bfd4cfca") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(eventJson);
        // Logged once per onCreate, when the scanning screen opens.
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_page_jmp", eventJson);
    }

    /**
     * Logged when the album icon is tapped, before the outcome of the permission check is known.
     */
    final void walletAddbcardOrcScanningPageClick() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "51d1f14d718b4e408d2c3a5893c017cd") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(eventJson);
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_page_click", eventJson);
    }

    /**
     * result is "1" for a recognised card and "0" for the cancel and manual exits.
     */
    final void uploadOcrScanningResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "cbf6ef02caed95b318499e2ea05117ee") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            eventJson.put("result", result);
            // Records the input type at the moment of the event: the scanner's value after
            // success, 2 after an error, or the default 1 otherwise.
            eventJson.put("card_input_type", mCardInputType);
            getCommonUploadParams(eventJson);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_result", eventJson);
    }

    final void walletAddbcardOrcScanningFailPopImp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f74c2c495d8ace9bc65f6f33d23a599a") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            // Always 2 here, because onScanOCRError sets it just before calling this method.
            eventJson.put("card_input_type", mCardInputType);
            getCommonUploadParams(eventJson);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_fail_pop_imp", eventJson);
    }

    /**
     * button_name is the shown button text, read from the same string resource as the dialog
     * label.
     */
    final void walletAddbcardOrcScanningFailPopClick(String buttonName) {
        if (PatchProxy.proxy(new Object[]{buttonName}, this, changeQuickRedirect, false, "8a2294798fa008a4a927be58fe579080") != null) {
            return;
        }
        JSONObject eventJson = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            eventJson.put("card_input_type", mCardInputType);
            eventJson.put("button_name", buttonName);
            getCommonUploadParams(eventJson);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_fail_pop_click", eventJson);
    }

    /**
     * Copies every top-level key of the host parameter JSON into logParams, overwriting keys with
     * the same name. For example, {"source":"wallet"} adds source="wallet".
     */
    private void getCommonUploadParams(JSONObject logParams) {
        if (PatchProxy.proxy(new Object[]{logParams}, this, changeQuickRedirect, false, "8e6abc55ffcec6deb73d6cafeec00389") != null) {
            return;
        }
        try {
            // If the host string is not valid JSON, nothing is copied. A later failure leaves the
            // keys already copied in place.
            JSONObject hostParams = new JSONObject(OCRDevice.getInstance().getParams());
            Iterator iterator = hostParams.keys();
            while (iterator.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                // Values are read with getString, so each copied entry is stored as a string.
                String value = hostParams.getString(key);
                logParams.put(key, value);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
