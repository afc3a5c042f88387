/*
 * Stand-in for the platform's web content and popup servers (part of PlatformServer): a page
 * that talks to the JS bridge, images, and the popup list after login.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The web pages, images and popups the platform serves. */
public final class WebRoutes {
    private static final List<JsonObject> POPUPS = new ArrayList<>();

    private WebRoutes() {
    }

    static void install(PlatformServer server) {
        server.route("/web/page", WebRoutes::page);
        server.route("/web/image.png", WebRoutes::image);
        server.route("/usdk/popups/get_list", r -> popupList());
    }

    /** Publishes a popup: type 0 announcement or 1 activity; show type 0 once, 2 always, else daily; times in s. */
    public static synchronized void publishPopup(int popupType, long id, String pageUrl, int showType, long startTime, long expireTime) {
        JsonObject item = new JsonObject();
        item.addProperty("popup_type", popupType);
        item.addProperty("id", id);
        item.addProperty("page_url", pageUrl);
        item.addProperty("show_type", showType);
        item.addProperty("start_time", startTime);
        item.addProperty("expire_time", expireTime);
        POPUPS.add(item);
    }

    /** The published popups as lists by type. */
    private static synchronized PlatformServer.Answer popupList() {
        JsonArray lists = new JsonArray();
        for (int type = 0; type <= 1; type++) {
            JsonArray items = new JsonArray();
            for (JsonObject item : POPUPS) {
                if (item.get("popup_type").getAsInt() == type) {
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                JsonObject list = new JsonObject();
                list.addProperty("popup_type", type);
                list.add("list", items);
                lists.add(list);
            }
        }
        return PlatformServer.ok(lists.toString());
    }

    /** A page titled by the title param whose script calls the bridge and hears its answers. */
    private static PlatformServer.Answer page(PlatformServer.Request r) {
        String title = r.param("title") == null ? "page" : r.param("title").replaceAll("[<>&\"]", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>\n"
                + "window.JSBridge={n:0,cbs:{},call:function(func,params,cb){var id='cb'+(++this.n);this.cbs[id]=cb;"
                + "JS2NativeBridge.call(JSON.stringify({func:func,params:params||{},__callback_id:id}));},\n"
                + "_handleMessageFromApp:function(m){if(m.__msg_type=='callback'){var cb=this.cbs[m.__callback_id];"
                + "delete this.cbs[m.__callback_id];if(cb)cb(m.__params);}else{document.dispatchEvent("
                + "new CustomEvent(m.__event_id,{detail:m.__params}));}}};\n"
                + "</script></head><body><h1>" + title + "</h1>"
                + "<button onclick=\"JSBridge.call('close')\">close</button></body></html>";
        return new PlatformServer.Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of the w x h size asked (8 x 8 by default), coloured by its name. */
    private static PlatformServer.Answer image(PlatformServer.Request r) {
        int w = r.param("w") == null ? 8 : Integer.parseInt(r.param("w"));
        int h = r.param("h") == null ? 8 : Integer.parseInt(r.param("h"));
        int rgb = String.valueOf(r.param("name")).hashCode() | 0xFF000000;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new PlatformServer.Answer(200, "image/png", out.toByteArray());
    }
}
