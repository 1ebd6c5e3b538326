// Stand-in for EasyHttp's FileContentResolver (library not served here): a download target that is a content Uri (e.g. a MediaStore row) rather than a path.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public class FileContentResolver extends File {

    private final ContentResolver mContentResolver;
    private final Uri mUri;

    public FileContentResolver(ContentResolver contentResolver, Uri uri) {
        super(String.valueOf(uri));
        mContentResolver = contentResolver;
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public OutputStream openOutputStream() throws FileNotFoundException {
        if (mUri == null) {
            throw new FileNotFoundException("no content Uri to write to");
        }
        OutputStream stream = mContentResolver.openOutputStream(mUri);
        if (stream == null) {
            throw new FileNotFoundException("cannot open " + mUri);
        }
        return stream;
    }
}
