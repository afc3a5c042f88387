/* Stand-in for the payment SDK's theme manager: the theme the host sets, if any. */
package com.android.ttcjpaysdk.base.theme;

/** Holds the host's theme; null until the host sets one. */
public class CJPayThemeManager {
    private static final CJPayThemeManager INSTANCE = new CJPayThemeManager();
    private ThemeInfo mThemeInfo;

    public static CJPayThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeInfo getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(ThemeInfo themeInfo) {
        mThemeInfo = themeInfo;
    }

    /** "light" or "dark", and the button colours. */
    public static class ThemeInfo {
        public String themeType;
        public ButtonInfo buttonInfo;
    }

    /** The button gradient, as colour strings such as "#FE2C55". */
    public static class ButtonInfo {
        public String startBgColor;
        public String endBgColor;
    }
}
