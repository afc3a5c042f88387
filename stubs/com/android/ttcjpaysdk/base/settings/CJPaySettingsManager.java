/* Stand-in for the payment SDK's remote settings: none are fetched here, so each keeps its default. */
package com.android.ttcjpaysdk.base.settings;

/** The SDK's settings. */
public class CJPaySettingsManager {
    private static final CJPaySettingsManager INSTANCE = new CJPaySettingsManager();
    private final BrandPromotion brandPromotion = new BrandPromotion();

    public static CJPaySettingsManager getInstance() {
        return INSTANCE;
    }

    public BrandPromotion getBrandPromotion() {
        return brandPromotion;
    }

    /** Brand promotion: whether the animated loading and result pictures are shown. */
    public static class BrandPromotion {
        public boolean show_new_loading;
    }
}
