/*
 * Opens a web page through the web view service and calls the page's gallery bridge method with
 * three image URLs and index 1. The method starts GalleryViewPagerActivity, whose page counter
 * follows the pager. Clicking save writes the current image into the public Pictures directory.
 * The test compares the saved file with a fresh download of the same URL.
 */
package com.bytedance.ttgame.tob.optional.union.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.StandInHost;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;
import com.ixigua.touchtileimageview.ah;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import jaldalix.optional.union.Await;
import jaldalix.optional.union.PageScript;
import jaldalix.optional.union.R;
import jaldalix.optional.union.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void galleryBridgeShowsTheImagesPageByPageAndSavesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInHost host = new StandInHost(app, "app_gallery").register();
        StartExample.start(host);
        // The service starts ByteWebActivity, which is then built from the next started intent.
        ServiceManager.getService(IWebViewService.class).showWebView(app, "Album", host.server.url() + "web/page");
        ByteWebActivity page = Robolectric.buildActivity(ByteWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the web_root container.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_root)).getChildAt(0);

        String image = host.server.url() + "web/image.png?name=";
        // The three URLs differ only in the name query value: a, b and c.
        String images = "[\"" + image + "a\",\"" + image + "b\",\"" + image + "c\"]";
        // The bridge answers code 1. Index 1 is zero-based, so the counter reads "2/3".
        assertEquals(1, PageScript.call(webView, "gallery", "{\"images\":" + images + ",\"index\":1}").getInt("code"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        GalleryViewPagerActivity gallery = Robolectric.buildActivity(GalleryViewPagerActivity.class, intent).setup().get();

        TextView counter = gallery.findViewById(R.id.page_title);
        assertEquals("2/3", counter.getText().toString());
        ((ah) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        // Storage permissions are granted before saving.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        gallery.findViewById(R.id.save_image).performClick();
        // Waits until exactly one file appears, since the save finishes asynchronously.
        Await.until(() -> pictures.listFiles() != null && pictures.listFiles().length == 1);
        byte[] served;
        // Downloads image c again so the saved bytes can be compared with what the server serves.
        try (InputStream in = new URL(image + "c").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(pictures.listFiles()[0].toPath()));
        assertTrue(pictures.listFiles()[0].getName().endsWith(".png"));
    }
}
