/*
 * Opens an asset and returns its raw native descriptor number, plus the start offset and length of
 * the asset's bytes within that file. Reflection reads the number, and detaching hands ownership
 * to the caller. Lookup, open and reflection failures are logged and turn into a null return
 * instead of an exception.
 */
package com.go.gl.model;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AssetsUtil {
    public static OpenAssetFileResult openAssetFile(AssetManager assetManager, String path) {
        // Hidden FileDescriptor accessor that returns the raw native descriptor number
        Method mtdGetInt = null;
        try {
            mtdGetInt = FileDescriptor.class.getDeclaredMethod("getInt$");
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            return null;
        }
        AssetFileDescriptor afd = null;
        try {
            // A failed open is only logged; afd stays null, so the null check below returns null.
            afd = assetManager.openFd(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        OpenAssetFileResult value  = new OpenAssetFileResult();
        FileDescriptor fd = (afd != null) ? afd.getFileDescriptor() : null;
        if (fd != null) {
            try {
                value.fd = (Integer) mtdGetInt.invoke(fd);
                // The descriptor may cover a larger file, so readers must seek to startOffset and
                // stop after length bytes.
                value.length = afd.getLength();
                value.startOffset = afd.getStartOffset();
                // The caller now owns the raw descriptor, so it stays open once afd is collected.
                afd.getParcelFileDescriptor().detachFd();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                return null;
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                return null;
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return value;
    }

    /**
     * The caller holds fd after detachment and is responsible for closing it.
     */
    public static class OpenAssetFileResult {

        public int fd;
        public long startOffset;
        public long length;
    }
}
