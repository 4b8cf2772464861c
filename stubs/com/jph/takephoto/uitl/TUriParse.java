// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): uitl.TUriParse.
package com.jph.takephoto.uitl;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TException;

public class TUriParse {
    /** The file behind a file:// or a media content:// Uri. */
    public static String getFilePathWithUri(Uri uri, Activity activity) throws TException {
        if (uri == null) throw new TException("uri is null");
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
            } catch (RuntimeException e) {
                throw new TException(e.toString());
            }
        }
        throw new TException("no file for " + uri);
    }
}
