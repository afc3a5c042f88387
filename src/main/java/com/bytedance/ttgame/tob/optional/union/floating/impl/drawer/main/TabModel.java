/*
 * Holds the drawer's tab data. Gson fills TabModel's two lists and each TabItem's fields from the
 * server's JSON keys, while TabItem.create builds preset tabs locally from string and drawable
 * resources. Server items carry URLs and a target_type; preset items instead carry tabType and
 * resource ids, and leave the URL fields null. The getters return fields unchanged, so a null list
 * or string passes straight through to callers. create runs its own body only when the patch check
 * returns null, and returns null for a type it does not know.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

import java.util.List;

public class TabModel {
    /**
     * Filled from tab_list; Gson leaves it null when the key is absent, and getPrimaryItems hands
     * that null on.
     */
    @SerializedName("tab_list")
    public List<TabItem> tabList;

    /**
     * Parsed separately from tab_list and returned unchanged by getFallbackItems.
     */
    @SerializedName("horizontal_list")
    public List<TabItem> horizontalList;

    /** The tab strip. */
    public List<TabItem> getPrimaryItems() {
        return tabList;
    }

    /** The entries beside the strip (wallet, welfare, order). */
    public List<TabItem> getFallbackItems() {
        return horizontalList;
    }
    
    /**
     * One tab entry. Items parsed from JSON use the serialized fields; items from create use
     * tabType, title, desc, iconRes and titleIconRes, keep targetType at 0 and leave every URL
     * field null.
     */
    public static class TabItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Preset kinds accepted by create's switch; a value outside 0 to 5 matches no case, and
         * create returns null.
         */
        public static final int TYPE_ACTIVITY = 0;
        public static final int TYPE_NOTICE = 1;
        public static final int TYPE_GIFT = 2;
        public static final int TYPE_MY_ASSETS = 3;
        public static final int TYPE_OTHER = 4;
        public static final int TYPE_VIDEO = 5;

        /**
         * Names for target_type values 0 through 10, the number getType() returns.
         */
        public static final int TARGET_TYPE_0 = 0;
        public static final int TARGET_TYPE_1 = 1;
        public static final int TARGET_TYPE_2 = 2;
        public static final int TARGET_TYPE_3 = 3;
        public static final int TARGET_TYPE_4 = 4;
        public static final int TARGET_TYPE_5 = 5;
        public static final int TARGET_TYPE_6 = 6;
        public static final int TARGET_TYPE_7 = 7;
        public static final int TARGET_TYPE_8 = 8;
        public static final int TARGET_TYPE_9 = 9;
        public static final int TARGET_TYPE_10 = 10;


        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("icon")
        public String icon;
        @SerializedName("detail_icon")
        public String detailIcon;
        /**
         * The JSON key is default, a reserved word in Java, so the field takes another name; an
         * absent key leaves it 0.
         */
        @SerializedName("default")
        public int isDefault;
        @SerializedName("content")
        public String content;
        /**
         * Stays 0, the same as TARGET_TYPE_0, when the key is missing or the item comes from
         * create.
         */
        @SerializedName("target_type")
        public int targetType;
        @SerializedName("guide_icon")
        public String guideIcon;
        /**
         * 本地预置 tab 的类型，在 create 方法中赋值
         */
        @Expose
        public Integer tabType;

        // pre-defined
        @Expose
        public Integer iconRes;
        /**
         * tabType, iconRes and this field are boxed, so parsed items leave them null; create fills
         * tabType and iconRes for every preset, but titleIconRes only for TYPE_NOTICE and
         * TYPE_GIFT.
         */
        @Expose
        public Integer titleIconRes;

        /** The page the drawer opens for the tab: target_type. */
        public int getType() {
            return targetType;
        }

        /** A preset tab's own kind (tabType), which picks its page; null for the server's tabs. */
        public Integer getSubType() {
            return tabType;
        }

        /** The tab's web page (content). */
        public String getUrl() {
            return content;
        }

        /** The image in the tab page's title (detail_icon). */
        public String getTitleImage() {
            // Reads the same field that getSelectedIconUrl returns.
            return detailIcon;
        }

        public String getIconUrl() {
            // Null on preset items, which carry a drawable id in iconRes instead.
            return icon;
        }

        /** The tab's other icon, shown once it is opened (detail_icon). */
        public String getSelectedIconUrl() {
            // Reads detail_icon just as getTitleImage does, so both always return the same string.
            return detailIcon;
        }

        /** The animated icon that guides the user to the tab (guide_icon). */
        public String getGifUrl() {
            return guideIcon;
        }

        /** 1 for the tab selected when the drawer opens. */
        public int getDefaultFlag() {
            // 0 when the default key is missing.
            return isDefault;
        }

        /**
         * Builds a server-style item in code; tabType, iconRes, titleIconRes and guideIcon stay
         * null.
         */
        public TabItem(String title, String desc, String icon, String detailIcon, int isDefault, String content, int targetType) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.detailIcon = detailIcon;
            this.isDefault = isDefault;
            this.content = content;
            this.targetType = targetType;
        }

        /**
         * Lets Gson create an empty item and then set fields from JSON; every field starts null or
         * 0.
         */
        public TabItem() {

        }

        /**
         * Called only by create; leaves targetType and isDefault at 0 and all URL fields null.
         */
        private TabItem(int tabType, String title, String desc, int iconRes) {
            this.tabType = tabType;
            this.iconRes = iconRes;
            this.title = title;
            this.desc = desc;
        }

        /**
         * Builds a preset tab from tabType. Each case passes its string and drawable ids through
         * ZeusTransformUtils.mapRes and reads the strings from the wrapped context. For
         * TYPE_MY_ASSETS and TYPE_VIDEO, isLandscape picks the title: create(ctx, TYPE_VIDEO,
         * true) uses union_drawer_game_video, and false uses union_drawer_video.
         */
        public static TabItem create(Context context, int tabType, boolean isLandscape) {
            // A patch may take over. The arguments are boxed, with isLandscape as byte 1 or 0, and
            // a non-null result is cast and returned without running the switch.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(tabType), new Byte(isLandscape ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a79b05b2a1c5679cbb2252479894041e");
            if (result != null) {
                return (TabItem) result.result;
            }
            // The getString calls below use this wrapped context rather than the caller's.
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
            TabItem tab = null;
            switch (tabType) {
                case TYPE_ACTIVITY: {
                    // iconIdRes becomes the title and hintRes the desc, through the private
                    // constructor.
                    int iconIdRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_activity,"string","union_drawer_default_tab_activity");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_activity_hint,"string","union_drawer_default_tab_activity_hint");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_activity,"drawable","union_drawer_icon_activity");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    break;
                }
                case TYPE_NOTICE: {
                    int iconIdRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_notice,"string","union_drawer_default_tab_notice");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_notice_hint,"string","union_drawer_default_tab_notice_hint");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_notice,"drawable","union_drawer_icon_notice");
                    // Notice and gift are the only cases that also set a title drawable.
                    int drawableTitleIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_notice_title,"drawable","union_drawer_icon_notice_title");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    tab.titleIconRes = drawableTitleIconRes;
                    break;
                }
                case TYPE_GIFT: {
                    int iconIdRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_gift,"string","union_drawer_default_tab_gift");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_gift_hint,"string","union_drawer_default_tab_gift_hint");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_gift,"drawable","union_drawer_icon_gift");
                    int drawableTitleIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_gift_title,"drawable","union_drawer_icon_gift_title");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    tab.titleIconRes = drawableTitleIconRes;
                    break;
                }
                case TYPE_MY_ASSETS: {
                    // Landscape gets the full my-assets text, and portrait gets the short variant.
                    int iconIdRes = isLandscape ? ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_my_assets,"string","union_drawer_default_tab_my_assets") : ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_my_assets_short,"string","union_drawer_default_tab_my_assets_short");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_my_assets_hint,"string","union_drawer_default_tab_my_assets_hint");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_my_assets,"drawable","union_drawer_icon_my_assets");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    break;
                }
                case TYPE_OTHER:{
                    int iconIdRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_other,"string","union_drawer_default_tab_other");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_default_tab_other_hint,"string","union_drawer_default_tab_other_hint");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_icon_other,"drawable","union_drawer_icon_other");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    break;
                }
                case TYPE_VIDEO: {
                    // Landscape shows union_drawer_game_video and portrait shows
                    // union_drawer_video; the hint and drawable are the same in both orientations.
                    int iconIdRes = isLandscape ? ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_game_video,"string","union_drawer_game_video") : ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_video,"string","union_drawer_video");
                    int hintRes = ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_drawer_video_prompt,"string","union_drawer_video_prompt");
                    int drawableIconRes = ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_drawer_tab_record,"drawable","union_drawer_tab_record");

                    tab = new TabItem(tabType, context.getString(iconIdRes), context.getString(hintRes), drawableIconRes);
                    break;
                }
            }
            // Still null if tabType matched no case, for example 6 or -1.
            return tab;
        }

    }
}
