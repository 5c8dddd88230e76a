/*
 * Stand-in for the live-wallpaper service of the safe-wallpaper SDK (com.help.safewallpaper),
 * which no registry serves: a live wallpaper that draws the current system wallpaper image and
 * reports to WallpaperCache when it runs as the system wallpaper.
 */
package com.help.safewallpaper.service;

import android.app.WallpaperManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import wallpaper.cache.WallpaperCache;

public class ImageWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    private class ImageEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (!isPreview()) {
                WallpaperCache.getInstance().notifyLiveWallpaperSet(ImageWallpaperService.this);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                Drawable image = WallpaperManager.getInstance(ImageWallpaperService.this).peekDrawable();
                if (image != null) {
                    image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    image.draw(canvas);
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
