/*
 * String names of JavaScript bridge methods, grouped as nested interfaces by area: page navigation
 * and page chrome, media, native app info and logging, and clipboard plus status bar info. An
 * empty reserved group is also declared. All the values are implicitly public static final
 * constants of the interfaces.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

public interface WebBridgeNames {

    String ALL_PARAMS_KEY = "__all_params__";

    /**
     * Covers opening and closing pages, back, title, swipe, history and bar styling, page
     * visibility events, and dotted view.* names for bars, editor, orientation and the external
     * browser.
     */
    interface WebPageMethods {
        String OPEN_PAGE = "open";
        String CLOSE_PAGE = "close";

        String OPEN_BY_NEW = "openByNew";
        String GO_UP_PAGE = "goUpPage";
        String GO_TAB_HOME_PAGE = "goTabHomePage";
        String SET_BACK_BUTTON_STYLE = "setBackButtonStyle";
        String SET_STATUS_BAR_STYLE = "setStatusBarStyle";
        String SET_TITLE = "setTitle";
        String SET_SWIPE_ENABLED = "setSwipeEnabled";
        String SET_SWIPE_DISABLED = "setSwipeDisabled";
        String DISABLE_HISTORY = "disableHistory";
        String HIDE_STATUS_BAR = "hideStatusBar";
        String HIDE_NAVIGATION_BAR = "hideNavigationBar";
        String ON_PAGE_VISIBLE = "onPageVisible";
        String ON_PAGE_INVISIBLE = "onPageInvisible";
        String ON_PAGE_STATE_CHANGE = "onPageStateChange";

        /**
         * These names carry a dotted "view." prefix, unlike the plain camel-case names above.
         */
        String VIEW_ON_NAV_BAR_VISIBLE = "view.onNavBarVisible";
        String VIEW_SET_NAV_BAR_VISIBLE = "view.setNavBarVisible";
        String VIEW_SET_NAV_BAR_INVISIBLE = "view.setNavBarInvisible";

        String VIEW_SHOW_EDITOR = "view.showEditor";
        String VIEW_ENABLE_TITLE_BAR = "view.enableTitleBar";
        String VIEW_ENABLE_NAV_BAR = "view.enableNavBar";
        String VIEW_SET_ORIENTATION = "view.setOrientation";
        String VIEW_OPEN_BY_OUT_BROWSER = "view.openByOutBrowser";

    }

    interface WebMediaMethods {
        String PLAY_VIDEO = "playVideo";
        String PLAY_NATIVE_VIDEO = "playNativeVideo";
        String TAKE_PHOTO = "takePhoto";
        String CONFIRM_UPLOAD_PHOTO = "confirmUploadPhoto";
        String SAVE_IMAGE = "saveImage";
    }

    /**
     * Covers app info, logging, experiments, common params, sharing, gallery, toast and keyboard
     * change notification.
     */
    interface WebNativeMethods {
        String GET_APP_INFO = "getAppInfo";
        String SEND_LOG_V3 = "sendLogV3";
        String REGISTER_EXPERIMENTS = "registerExperiments";
        String GET_EXPERIMENT_VALUE = "getExperimentValue";
        String TRACK_HEADER = "trackHeader";
        String GET_UNION_COMMON_PARAMS = "getUnionCommonParams";
        String SHARE = "share";
        String GALLERY = "gallery";
        String SHOW_TOAST = "showToast";
        String KEYBOARD_CHANGE_LISTENER = "keyboardChangeListener";
    }

    interface WebClipboardMethods {
        String SET_CLIPBOARD_DATA = "setClipboardData";
        String GET_STATUS_BAR_INFO = "getStatusBarInfo";
    }

    interface WebBridgeReserved {
    }

}
