/* Stand-in for the plug-in loader's content-provider hooks (Zeus): pass-throughs to the resolver. */
package com.volcengine.zeus.transform;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The loader's hooks around content-provider calls. */
public final class ZeusProviderTransform {
    private ZeusProviderTransform() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String pluginPkg) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values, String pluginPkg) {
        return resolver.insert(uri, values);
    }
}
