/*
 * Turns a Uri returned by a picker into a filesystem path, trying three kinds in order. Document
 * Uris come first, from the external-storage, downloads and media providers. Other content Uris
 * are then resolved by querying their _data column, and file Uris are returned directly. External
 * storage paths are built as strings, while the other providers go through queryData, which reads
 * _data from the first row via ContentResolver. Anything not recognised ends in null.
 */
package com.dravitec.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把选图返回的 Uri 解析为文件路径
 */
public class UriPathUtils {

    /**
     * 支持 file Uri、带 _data 列的 content Uri，以及 Android 4.4 起的文档 Uri（外部存储、下载、媒体库图片）；
     * 解析不出时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        // isDocumentUri exists only from KITKAT on, so older devices go straight to the scheme
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Only the primary volume maps to a known path: "primary:DCIM/a.jpg" becomes the
                // storage root plus "/DCIM/a.jpg". Other volumes fall through to null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download document ids are expected to be numeric row ids; a non-numeric id
                    // fails parseLong and gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"，只选图片
                String[] split = docId.split(":");
                // The part after ':' is used as the row _ID, passed as a selection argument
                // instead of pasted into the query.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other provider return null without trying the general _data
            // query below.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Works for providers that expose _data, such as MediaStore; for others queryData
            // returns null.
            return queryData(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path.
            return uri.getPath();
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // query can return null, for example when the provider is unavailable.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // getColumnIndex returns -1 when the provider has no _data column, and moveToFirst is
            // false when there are no rows; either case gives null.
            return column != -1 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closing in finally releases the cursor even if getString throws.
            cursor.close();
        }
    }
}
