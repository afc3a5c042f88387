/*
 * Stand-in for the platform's drawer server (part of PlatformServer): the tabs the game's operator
 * set up for its drawer, by screen orientation.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The drawer's tab info: the tab strip and the entries beside it, as the operator set them. */
public final class DrawerRoutes {
    /** The tab info by screen_orientation (1 portrait, 2 landscape); none until set. */
    private static final JsonObject[] TAB_INFO = new JsonObject[3];

    private DrawerRoutes() {
    }

    static void install(PlatformServer server) {
        server.route("/usdk/main_interface/get_info", DrawerRoutes::tabInfo);
    }

    /** Sets the drawer's tabs for an orientation: tab_list and horizontal_list of tab objects. */
    public static synchronized void publishTabs(int screenOrientation, JsonArray tabList, JsonArray horizontalList) {
        JsonObject info = new JsonObject();
        info.add("tab_list", tabList);
        info.add("horizontal_list", horizontalList);
        TAB_INFO[screenOrientation] = info;
    }

    /** One tab: its title, kind (target_type), page content and whether it opens first. */
    public static JsonObject tab(String title, int targetType, String content, boolean isDefault) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("desc", title);
        tab.addProperty("target_type", targetType);
        tab.addProperty("content", content);
        tab.addProperty("default", isDefault ? 1 : 0);
        return tab;
    }

    private static synchronized PlatformServer.Answer tabInfo(PlatformServer.Request r) {
        int orientation;
        try {
            orientation = Integer.parseInt(r.param("screen_orientation"));
        } catch (NumberFormatException e) {
            return PlatformServer.error(-1, "screen_orientation must be 1 or 2");
        }
        if (orientation != 1 && orientation != 2) {
            return PlatformServer.error(-1, "screen_orientation must be 1 or 2");
        }
        if (TAB_INFO[orientation] == null) {
            return PlatformServer.error(-2, "no drawer tabs set up");
        }
        return PlatformServer.ok(TAB_INFO[orientation].toString());
    }
}
