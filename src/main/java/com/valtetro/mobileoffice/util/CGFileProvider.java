/*
 * Subclass of the support FileProvider with a static helper that returns a content Uri for a file
 * under one fixed authority.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CGFileProvider extends FileProvider {
    public static Uri CGGetUriForFile( Context context, File file ){
        // The authority string must match the one declared for this provider in the manifest, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.valtetro.mobileoffice.util.fileprovider",file);
    }
}
