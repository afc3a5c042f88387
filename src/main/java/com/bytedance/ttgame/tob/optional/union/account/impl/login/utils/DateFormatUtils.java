/*
 * Formats second-based timestamps into display strings, either with a fixed pattern or as a
 * relative age such as minutes, hours or days ago. The fixed-pattern helpers all turn seconds into
 * milliseconds and format through a fresh SimpleDateFormat. formatRelativeTime measures how long
 * ago the timestamp was and picks a string resource, or a pattern from one, by age bracket. It
 * falls back to formatDateTimeMinutes when no Context is given.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateFormatUtils {
    /**
     * Patch hook handle: each method first passes its arguments to PatchProxy.proxy with this
     * field, and returns the proxy's result instead of running its own body when that result is
     * non-null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Renders month and day, zero-padded, in the device's default time zone; for example 86400
     * seconds gives "01-02" when that zone is UTC.
     */
    public static String formatMonthDay(long timestampInSecond, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestampInSecond), locale}, null,
                changeQuickRedirect, true, "d639d6202dbf992e24b986e4fe7b73a7");
        if (result != null) {
            return (String) result.result;
        }
        DateFormat format = new SimpleDateFormat("MM-dd", locale);
        // The input must be in seconds; it is scaled to the milliseconds that Date expects.
        Date date = new Date(timestampInSecond * 1000L);
        return format.format(date);
    }

    public static String formatDateTimeMinutes(long timestampInSecond, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestampInSecond), locale}, null,
                changeQuickRedirect, true, "42b7efd2cb53bf4312a13bb724f77c24");
        if (result != null) {
            return (String) result.result;
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        Date date = new Date(timestampInSecond * 1000L);
        return format.format(date);
    }

    public static String formatDate(long timestampInSecond) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestampInSecond)}, null,
                changeQuickRedirect, true, "1dc1c696acafde120bf5bd472ddae11d");
        if (result != null) {
            return (String) result.result;
        }
        // Unlike its siblings, this takes no Locale, so SimpleDateFormat uses the device's default
        // locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestampInSecond * 1000L);
        return format.format(date);
    }

    /**
     * Builds the same "yyyy-MM-dd HH:mm" pattern with the given locale as formatDateTimeMinutes
     * does, so both give identical output for the same arguments.
     */
    public static String formatDateTimeMinutesLocalized(long timestampInSecond, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestampInSecond), locale}, null,
                changeQuickRedirect, true, "ab882cb00b0036398e7bf55960d8bb83");
        if (result != null) {
            return (String) result.result;
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        Date date = new Date(timestampInSecond * 1000L);
        return format.format(date);
    }

    /**
     * Both context and locale may be null. The brackets are checked in order: future, five days or
     * more, one to five days, one to 24 hours, 5 to 60 minutes, and anything else counts as just
     * now.
     */
    public static String formatRelativeTime(@Nullable Context context,
                                            long timestampInSecond,
                                            @Nullable Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(timestampInSecond), locale}, null,
                changeQuickRedirect, true, "c8c1c905955d006f8b7d6ff59378ab63");
        if (result != null) {
            return (String) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (locale == null) {
            locale = Locale.ENGLISH;
        }

        // Without a Context no string resource can be read, so an absolute date and time in the
        // chosen locale is returned.
        if (context == null) {
            return formatDateTimeMinutes(timestampInSecond, locale);
        }

        long inputTimestamp = timestampInSecond * 1000L;
        long currentTime = System.currentTimeMillis();
        // A positive diff means the timestamp lies in the past; the clock is read once here, and
        // the brackets below all use this one reading.
        long diff = currentTime - inputTimestamp;

        // A timestamp ahead of the device clock, for example from clock skew, gets the
        // year-month-day resource pattern rather than a negative age.
        if (diff < 0) {
            return formatDateWithPattern(timestampInSecond, context.getString(ZeusTransformUtils.mapRes(
                    ResourceIds.StringRes.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd")), locale);
        } else if (diff >= TimeUnit.DAYS.toMillis(5)) { // 5天以前
            // The current year is judged from a second clock reading. Older times from the same
            // year use the month-day-time resource pattern instead of the full date.
            if (isDifferentYear(inputTimestamp, System.currentTimeMillis())) {
                return formatDateWithPattern(timestampInSecond, context.getString(ZeusTransformUtils.mapRes(
                        ResourceIds.StringRes.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd")), locale);
            } else {
                return formatDateWithPattern(timestampInSecond, context.getString(ZeusTransformUtils.mapRes(
                        ResourceIds.StringRes.union_sdk_time_format_mdhms, "string", "union_sdk_time_format_mdhms")), locale);
            }
        } else if (diff >= TimeUnit.DAYS.toMillis(1) && diff < TimeUnit.DAYS.toMillis(5)) { // 1~5天内
            // TimeUnit.convert truncates: a diff of 47 hours gives "1", and exactly 24 hours also
            // lands here, since the hour bracket stops below 24.
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            return context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_time_format_days_ago,
                    "string", "union_sdk_time_format_days_ago"), String.valueOf(days));
        } else if (diff >= TimeUnit.HOURS.toMillis(1) && diff < TimeUnit.HOURS.toMillis(24)) { // 1小时-24小时内
            // Truncated to whole hours: 90 minutes gives "1".
            long hours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
            return context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_time_format_hours_ago,
                    "string", "union_sdk_time_format_hours_ago"), String.valueOf(hours));
        } else if (diff >= TimeUnit.MINUTES.toMillis(5) && diff < TimeUnit.MINUTES.toMillis(60)) { // 5分钟-1小时内
            // Covers 5 through 59 whole minutes; 4 minutes 59 seconds falls through to the
            // just-now string.
            long minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
            return context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_time_format_minutes_ago,
                    "string", "union_sdk_time_format_minutes_ago"), String.valueOf(minutes));
        } else { // 5分钟内
            // Reached for any diff from 0 up to, but not including, five minutes.
            return context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_time_format_just_now,
                    "string", "union_sdk_time_format_just_now"));
        }
    }

    /**
     * The pattern usually comes from a localized string resource. SimpleDateFormat throws
     * IllegalArgumentException if the pattern is invalid, and a new formatter per call avoids
     * sharing its non-thread-safe state.
     */
    public static String formatDateWithPattern(long timestampInSecond, String pattern, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestampInSecond), pattern, locale}, null,
                changeQuickRedirect, true, "c9760bd957b2f85911e9f3b0ad17e776");
        if (result != null) {
            return (String) result.result;
        }
        DateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        Date date = new Date(timestampInSecond * 1000L);
        return dateFormat.format(date);
    }

    /**
     * Compares calendar years in the default time zone and locale, not elapsed time: 23:00 on 31
     * December against 01:00 on 1 January returns true although only two hours apart.
     */
    private static boolean isDifferentYear(long time1, long time2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time1), new Long(time2)}, null,
                changeQuickRedirect, true, "253927f57c4cada8f78c7cab9d6f6b6a");
        if (result != null) {
            return (Boolean) result.result;
        }
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        calendar2.setTimeInMillis(time2);
        return calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR);
    }
}
