package a.dongfang.weather.function.lockscreen.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Box blur for the lock screen's wallpaper background, and the one blurred wallpaper kept for the
 * whole process so that it is not read and blurred again at every lock.
 */
public class FastBlur {
    private static BitmapDrawable sCachedBD;

    public static BitmapDrawable getCachedBD() {
        return sCachedBD;
    }

    public static void cacheBD(BitmapDrawable drawable) {
        sCachedBD = drawable;
    }

    /**
     * Blurs each pixel with the average of the (2 * radius + 1) pixels around it, across and then
     * down.
     *
     * @param canReuseInBitmap true to blur src itself when it is mutable, false to blur a copy
     */
    public static Bitmap doBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along lines of the given length; step is the distance between neighbours in a
     * line and lineStep the distance between the starts of two lines.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
