/* Stand-in for the image viewer library's pager (see TouchTileImageView): a support ViewPager. */
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Pages through the images. */
public class ah extends ViewPager {
    /** Hears page scrolls (a), page changes (a) and scroll states (b). */
    public interface ag {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    public ah(Context context) {
        super(context);
    }

    public ah(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final ag listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }
}
