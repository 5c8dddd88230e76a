/*
 * Uses the bitmap itself as the upload source, sized from the bitmap with no padding.
 * createSharedTexture looks up or creates the texture under the map's lock and counts each caller.
 * clear only releases the texture at the last share.
 */
package com.go.gl.graphics;

import android.graphics.Bitmap;

import java.util.IdentityHashMap;

/**
 * A texture of a bitmap. {@link #createSharedTexture(Bitmap)} gives one texture per bitmap,
 * counted: it is released when every user has cleared it.
 */
public class BitmapTexture extends Texture {
    /**
     * Keyed by reference, not equals, so two equal but distinct bitmaps get separate textures.
     */
    public static final IdentityHashMap<Bitmap, BitmapTexture> sSharedTextures = new IdentityHashMap<Bitmap, BitmapTexture>();

    public Bitmap mBitmap;
    public int mShareCount;

    public BitmapTexture(Bitmap bitmap) {
        mBitmap = bitmap;
        // A null bitmap leaves the width and height at their defaults.
        if (bitmap != null) {
            width = paddedWidth = bitmap.getWidth();
            height = paddedHeight = bitmap.getHeight();
        }
    }

    public static BitmapTexture createSharedTexture(Bitmap bitmap) {
        synchronized (sSharedTextures) {
            BitmapTexture texture = sSharedTextures.get(bitmap);
            if (texture == null) {
                texture = new BitmapTexture(bitmap);
                sSharedTextures.put(bitmap, texture);
            }
            texture.mShareCount++;
            return texture;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public Bitmap onLoad() {
        return mBitmap;
    }

    /**
     * Releases one share; the last one releases the texture.
     */
    @Override
    public void clear() {
        synchronized (sSharedTextures) {
            // A texture made with the constructor has a count of 0, so its first clear drops the
            // count to -1 and still releases it.
            if (--mShareCount > 0) {
                return;
            }
            // Removes the entry only if it still maps to this texture, so a newer texture for the
            // same bitmap stays shared.
            if (sSharedTextures.get(mBitmap) == this) {
                sSharedTextures.remove(mBitmap);
            }
        }
        super.clear();
    }

    @Override
    public void onClear() {
        super.onClear();
        // Drops the bitmap reference once the GL side is released, so onLoad then returns null.
        mBitmap = null;
    }
}
