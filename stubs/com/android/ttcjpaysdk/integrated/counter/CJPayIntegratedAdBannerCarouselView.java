/* Stand-in for the integrated counter's ad banner: no ads are shown here. */
package com.android.ttcjpaysdk.integrated.counter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where the result page's banner sits. */
public class CJPayIntegratedAdBannerCarouselView extends FrameLayout {
    public CJPayIntegratedAdBannerCarouselView(Context context) {
        super(context);
    }

    public CJPayIntegratedAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
