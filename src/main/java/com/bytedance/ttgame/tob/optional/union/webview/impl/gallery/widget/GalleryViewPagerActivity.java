/*
 * Shows a swipeable full-screen gallery of image URIs passed in the launching intent, one
 * ImageFragment per page, with a "current/total" title and a save button. onCreate reads the URI
 * list and start index, builds a fragment adapter and sets the first page. Each fragment loads its
 * image with Glide into a TouchTileImageView and installs a callback that fades the activity's
 * background through setBackgroundAlpha or asks to close. Back presses go to the active fragment's
 * dismissWithAnimation, whose completion Runnable calls onBackPressedDefault, so the animated
 * close runs before the activity's default back handling. Saving asks for storage permissions
 * first and then saves the page shown when permission is granted.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.ixigua.touchtileimageview.TouchTileImageView;
import com.ixigua.touchtileimageview.ah;
import com.ixigua.touchtileimageview.am;
import com.ixigua.touchtileimageview.ap;
import com.ixigua.touchtileimageview.aq;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.GalleryImageHelper;
import jaldalix.optional.union.GalleryPagerAdapter;
import jaldalix.optional.union.ResourceIds;

import java.util.ArrayList;

public class GalleryViewPagerActivity extends GalleryBaseActivity {
    public static aq cachedViewer;
    /**
     * Pager holding one ImageFragment per URI; its current item decides which image
     * saveCurrentImage writes.
     */
    ah viewPager;
    TextView pageTitle;
    /**
     * Comes from the "data" intent extra and may be null, in which case the adapter reports zero
     * pages and the title and save paths do nothing.
     */
    ArrayList<Uri> imageUrls;
    /**
     * Zero-based start page from the "index" extra, defaulting to 0; it also picks the one page
     * that gets the opening animation.
     */
    int currentIndex;
    /**
     * Set by the adapter's setPrimaryItem and read by onBackPressed; stays null until a page has
     * been made primary.
     */
    ImageFragment activeFragment;
    /**
     * Cleared after the first fragment for the start page is built, so a later rebuild of that
     * page does not animate again.
     */
    boolean animateOpen = true;
    private View rootView;
    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.gsdk_webview_activity_gallery, "layout", "gsdk_webview_activity_gallery"));
        rootView = findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.root, "id", "root"));
        viewPager = (ah) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.view_pager, "id", "view_pager")), ah.class, "jaldalix.plugin.union");
        pageTitle = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.page_title, "id", "page_title")), TextView.class, "jaldalix.plugin.union");
        saveButton = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.save_image, "id", "save_image")), TextView.class, "jaldalix.plugin.union");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCurrentImage();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag exists only from API 23, hence the guard; content is laid
            // out under a transparent status bar with dark icons.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        imageUrls = getIntent().getParcelableArrayListExtra("data");
        currentIndex = getIntent().getIntExtra("index", 0);
        // Starts fully opaque; the fragments' callback lowers this as the image's callback value
        // drops.
        setBackgroundAlpha(255);
        // With a single image (or none) the counter is hidden; for example index 2 of 5 URIs shows
        // "3/5".
        if (imageUrls != null && imageUrls.size() >= 2) {
            pageTitle.setText(String.format("%d/%d", currentIndex + 1, imageUrls.size()));
        } else {
            pageTitle.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return imageUrls != null ? imageUrls.size() : 0;
            }

            @Override
            public Fragment getItem(int position) {
                // Only the page at the start index, and only the first time it is built, asks for
                // the opening animation. With currentIndex 1, getItem(0) gets false and leaves the
                // flag set; getItem(1) gets true and clears it.
                boolean animateOpenLocal = animateOpen && currentIndex == position;
                Fragment fragment = ImageFragment.newInstance((Uri) ZeusTransformUtils.preCheckCast(imageUrls.get(position), Uri.class, "jaldalix.plugin.union"), animateOpenLocal);
                if (animateOpenLocal) {
                    animateOpen = false;
                }
                return fragment;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // Remembers the page now shown so onBackPressed can animate that page's image out.
                activeFragment = (ImageFragment) ZeusTransformUtils.preCheckCast(object, ImageFragment.class, "jaldalix.plugin.union");
            }
        });
        viewPager.a(new ah.ag() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int position) {
                if (imageUrls != null) {
                    // Keeps the counter one-based, updating it even when the title is hidden.
                    pageTitle.setText(String.format("%d/%d", position + 1, imageUrls.size()));
                }
            }

            @Override
            public void b(int state) {

            }
        });
        // Applied after the adapter is attached so the intent's start page is the first one shown.
        viewPager.setCurrentItem(currentIndex);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity instance.
        cachedViewer = null;
    }

    /**
     * Lets the fragment reach the base class's back handling directly; going through onBackPressed
     * would dispatch to dismissWithAnimation again and never close.
     */
    private void onBackPressedDefault() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no primary page yet, back behaves as usual; otherwise the close waits for the
        // fragment's dismiss animation.
        if (activeFragment != null) {
            activeFragment.dismissWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expects 0–255, as Drawable.setAlpha does. If the root view or its background is missing, the
     * button and title backgrounds are left unchanged too.
     */
    final void setBackgroundAlpha(int alpha) {
        if (rootView == null) {
            return;
        }
        Drawable background = rootView.getBackground();
        if (background == null) {
            return;
        }
        background.setAlpha(alpha);
        if (saveButton != null && saveButton.getBackground() != null) {
            saveButton.getBackground().setAlpha(alpha);
        }
        if (pageTitle != null && pageTitle.getBackground() != null) {
            pageTitle.getBackground().setAlpha(alpha);
        }
    }

    final void saveCurrentImage() {
        try {
            // Checks that the current pager index lies inside the URI list before asking for
            // permissions, so the later get cannot go out of range at this moment.
            if (imageUrls != null && viewPager != null && imageUrls.size() > viewPager.getCurrentItem()) {
                ALogger.d("gsdk_gallery", "urllist size " + imageUrls.size() + "current item is" + viewPager.getCurrentItem());
                PermissionController.checkPermission(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new IPermissionReqListener() {
                            @Override
                            public void onPermissionRequest(boolean success, String[] permissions, int[] grantResults) {
                                // The index is read again when the result arrives, so the page
                                // shown at that time is saved. A denial, or a list that became
                                // null, shows the permission toast instead.
                                if (success && imageUrls != null) {
                                    GalleryImageHelper.saveImage(GalleryViewPagerActivity.this, ((Uri) ZeusTransformUtils.preCheckCast(imageUrls.get(viewPager.getCurrentItem()), Uri.class, "jaldalix.plugin.union")).toString(), true, null);
                                } else {
                                    Toast.makeText(GalleryViewPagerActivity.this, getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.gsdk_webview_upload_permission_file, "string", "gsdk_webview_upload_permission_file")), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One gallery page: loads a single URI into a zoomable view and forwards drag-fade, dismiss
     * and save gestures to the hosting activity.
     */
    public static class ImageFragment extends ZeusFragmentV4 {
        private TouchTileImageView imageView;
        private Uri imageUri;
        private UsdkCircularProgressBar loadingProgress;
        private ProgressBar progressBar;

        /**
         * Both values travel in the arguments bundle so they survive fragment re-creation;
         * onActivityCreated reads "url" back.
         */
        static ImageFragment newInstance(Uri url, boolean animateOpen) {
            ImageFragment f = new ImageFragment();
            Bundle args = new Bundle();
            args.putParcelable("url", url);
            args.putBoolean("mAnimateOpen", animateOpen);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.gsdk_webview_viewpager_item, "layout", "gsdk_webview_viewpager_item"), container, false, "jaldalix.plugin.union");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Without an inflated view there is nothing to bind, and the callback, the image load
            // and later dismissals all stay inactive.
            if (getView() == null) return;

            imageView = (TouchTileImageView) ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.image_view, "id", "image_view")), TouchTileImageView.class, "jaldalix.plugin.union");
            loadingProgress = (UsdkCircularProgressBar) ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.loading_progress, "id", "loading_progress")), UsdkCircularProgressBar.class, "jaldalix.plugin.union");
            progressBar = (ProgressBar) ZeusTransformUtils.preCheckCast(getView().findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.progress_bar, "id", "progress_bar")), ProgressBar.class, "jaldalix.plugin.union");
            // May be null if the fragment is detached; the callback below checks for that before
            // touching the activity.
            final GalleryViewPagerActivity activity = (GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union");
            imageView.setMultiThreadDecodeEnabled(true);
            imageView.setBounceEdgeEffect(true);
            imageView.setBounceScaleEffect(true);
            imageView.setBounceFlingEffect(true);
            imageView.setCallback(new ap() {
                @Override
                public void a(float v) {
                    // Maps the callback's float to an alpha byte by truncation; for example 0.5
                    // gives 127 and 1.0 gives 255.
                    int i = (int) (v * 255);
                    if (activity != null) {
                        activity.setBackgroundAlpha(i);
                    }
                }

                @Override
                public void a() {
                    dismissWithAnimation();
                }

                @Override
                public void b() {
                    saveImage();
                }

                @Override
                public boolean c() {
                    dismissWithAnimation();
                    return true;
                }


            });

            Bundle bundle = getArguments();
            // The callback is already installed, but with no arguments no URI is known, so nothing
            // is loaded and saveImage returns early.
            if (bundle == null) return;
            imageUri = (Uri) ZeusTransformUtils.preCheckCast(bundle.getParcelable("url"), Uri.class, "jaldalix.plugin.union");
            bundle.putBoolean("mAnimateOpen", bundle.getBoolean("mAnimateOpen", false));
            Glide.with(this).load(imageUri).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    target = (Target<Drawable>) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    target = (Target<Drawable>) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            }).apply(RequestOptions.overrideOf(300, 300)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    transition = (Transition<? super Drawable>) ZeusTransformUtils.wrapperContextForParams(transition, Transition.class, "jaldalix.plugin.union");
                    // The view is set only in onActivityCreated, so a result arriving without it
                    // is dropped.
                    if (imageView == null) return;
                    // Ratio from the delivered drawable, e.g. 300 wide by 150 high gives 2.0; a
                    // zero height yields an infinite or NaN float rather than an exception.
                    imageView.setImageAspectRatio(((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight()));
                    imageView.a(resource);
                    // A GIF handed to a custom target only animates once start() is called.
                    if (ZeusTransformUtils.instanceOf(resource, GifDrawable.class)) {
                        ((GifDrawable) ZeusTransformUtils.preCheckCast(resource, GifDrawable.class, "jaldalix.plugin.union")).start();
                    }
                    imageView.setPullDownToDismissStyle(am.TransitionAndScale);
                    GalleryImageHelper.attachImage(HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union"), imageUri, imageView);
                }
            });
        }


        /**
         * Downloads this page's URI and, on success, hands off to the activity's saveCurrentImage,
         * which asks for storage permissions and saves the page then current. A failed download is
         * ignored, and exceptions thrown while starting it are printed.
         */
        final void saveImage() {
            if (imageUri == null) {
                return;
            }
            try {
                ImageDownloader.download(
                        HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union"),
                        imageUri.toString(), new ImageDownloader.DownloadCallback() {
                            @Override
                            public void onSuccess(String filePath) {
                                GalleryViewPagerActivity activity = (GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union");
                                if (activity != null) {
                                    activity.saveCurrentImage();
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {

                            }
                        }
                );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Does nothing while the image view is unset, so a back press before the page is bound has
         * no effect.
         */
        public void dismissWithAnimation() {
            if (imageView == null) {
                return;
            }
            imageView.a(null, new Runnable() {
                @Override
                public void run() {
                    // Closes only when hosted by this gallery activity: it runs the base back
                    // handling via onBackPressedDefault, then passes 0, 0 to
                    // overridePendingTransition so no window animation plays after the dismiss
                    // animation.
                    if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class)) {
                        ((GalleryViewPagerActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union"), GalleryViewPagerActivity.class, "jaldalix.plugin.union")).onBackPressedDefault();
                        HostPartUtils.getFragmentActivity(ImageFragment.this, "jaldalix.plugin.union").overridePendingTransition(0, 0);
                    }
                }
            });
        }
    }
}
