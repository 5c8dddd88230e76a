/*
 * Handles bitmaps for the weather app: overlaying two images, loading, decoding and saving files,
 * and building photo cache paths under the weather directory. Photo paths combine
 * PHOTOES_STORAGE_PATH, a subfolder chosen by FileType and a name derived from the photo URL, so
 * getPhotoStoragePath, saveBitmap and the load methods can meet on the same file. Bitmap creation
 * in combineBitmap and decoding in load catch OutOfMemoryError and retry once at a smaller size
 * before giving up with null.
 */
package a.dongfang.weather.utils;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherEnv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Subfolder names under PHOTOES_STORAGE_PATH, chosen by getPhotoDirectory.
     */
    public static final String PHOTO_DIR_THUMBNAIL = "compose";
    public static final String PHOTO_DIR_WATERMARK = "watermark";
    public static final String PHOTO_DIR_ORIGINAL = "original";
    public static final String PHOTOES_STORAGE_PATH = WeatherEnv.Path.WEATHER_DIR + "/download/photoes/";
    public static final String BACKGROUND_IMG_URL = WeatherEnv.Path.WEATHER_DIR + "/background/background.jpg";

    /**
     * 把两个位图覆盖合成为一个位图，在重合的地方，后面的将覆盖前面的
     * 注：图片的大小如果不一致，以第一张为基准，后面的图片全部按它的大小处理
     *
     * @param backgroundImage 背景图
     * @param frontImage 前景图
     * @return 合并之后的图，如果为null，代表有错误发生。
     */
    public static Bitmap combineBitmap(Bitmap backgroundImage, Bitmap frontImage) {
        if (backgroundImage == null || frontImage == null) {
            return null;
        }

        int width = backgroundImage.getWidth();
        int height = backgroundImage.getHeight();

        Bitmap newBitmap = null;
        // A zero or negative background size skips allocation, and the method returns null.
        if (width > 0 && height > 0) {
            /* atmost try two times */
            boolean retryed = false;
            while (true) {
                try {
                    newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    break;
                } catch (OutOfMemoryError e) {
                    // After the first out-of-memory error both sides are halved and allocation is
                    // tried once more; for example, 1080×1920 becomes 540×960. A second failure
                    // leaves newBitmap null.
                    if (!retryed) {
                        retryed = true;
                        width /= 2;
                        height /= 2;
                    } else {
                        break;
                    }
                }
            }
        }

        if (newBitmap != null) {
            // Both images are drawn scaled into the whole canvas. The front image is stretched to
            // the background's shape, and both shrink if the canvas was halved.
            Rect bounds = getBitmapRect(newBitmap);
            Canvas canvas = new Canvas(newBitmap);

            canvas.drawBitmap(backgroundImage, getBitmapRect(backgroundImage), bounds, null);
            canvas.drawBitmap(frontImage, getBitmapRect(frontImage), bounds, null);
        }

        return newBitmap;
    }

    public static Bitmap getBitmap(int resId) {
        // The cast throws ClassCastException when the resource is not a BitmapDrawable, such as a
        // vector or shape drawable.
        BitmapDrawable iconDrawable = (BitmapDrawable) WeatherAppState.getContext().getResources().getDrawable(resId);
        return iconDrawable.getBitmap();
    }

    public static Rect getBitmapRect(Bitmap img) {
        return img != null ? new Rect(0, 0, img.getWidth(), img.getHeight()) : null;
    }

    public static final boolean saveBitmap(Bitmap bitmap, String strFileName) {
        // PNG is lossless, so the quality of 100 passed below has no effect for this default
        // format.
        return saveBitmap(bitmap, strFileName, Bitmap.CompressFormat.PNG);
    }

    public static final boolean saveBitmap (Bitmap bitmap, String strFileName, Bitmap.CompressFormat format) {
        if (bitmap == null)
            return false;

        FileOutputStream outStream = null;
        boolean compressedOK = false;
        try {
            File file = new File(strFileName);

            // An existing file is deleted before writing, so a later failure leaves no file or a
            // partial one rather than the old image.
            if (file.exists()) {
                if (file.delete() == false) {
                    return false;
                }
            } else {
                File parent = file.getParentFile();
                // A bare file name has no parent directory and is refused.
                if (parent == null) {
                    return false;
                }
                if (!parent.exists()) {
                    if (parent.mkdirs() == false) {
                        return false;
                    }
                }
            }

            if (file.createNewFile() == false) {
                return false;
            }

            outStream = new FileOutputStream(file);
            compressedOK = bitmap.compress(format, 100, outStream);
            if (compressedOK == false) {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            } catch (Exception ex) {
            }
        }

        return true;
    }

    public static String getPhotoFilename(String photoUrl) {
        // The file name is the MD5Util.md5 value of the URL, so one URL always maps to the same
        // file.
        return MD5Util.md5(photoUrl);
    }

    public static Bitmap syncLoadBitmapFromSDCard(Context context, String filepath) {
        return syncLoadBitmapFromSDCard(context, filepath, null);
    }

    public static Bitmap syncLoadBitmapFromSDCard(Context context, String filepath, BitmapConfig bitmapConfig) {
        // A null config falls back to a BitmapConfig built from the context. Explicit decode
        // options win over the width and height limits.
        if (bitmapConfig == null){
            bitmapConfig = new BitmapConfig(context);
        }
        if (bitmapConfig.getOptions() != null){
            return load(filepath, bitmapConfig.getOptions());
        }
        return Utils.loadSuitableSizeBitmap(filepath, bitmapConfig.getWidth(), bitmapConfig.getHeight());
    }

    public static String getPhotoStoragePath(FileType fileType, String photoURL) {
        if (photoURL == null) {
            return null;
        }

        // For example, THUMBNAIL gives <WEATHER_DIR>/download/photoes/compose/<md5 of URL>.png.
        String photoDirPath = getPhotoDirectory(fileType);
        String photofileName = getPhotoFilename(photoURL);
        return new StringBuilder(photoDirPath).append(File.separator).append(photofileName).append(".png").toString();
    }

    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    public enum FileType{
        THUMBNAIL, ORIGINAL, WATERMARK;
    }
    public static String getPhotoDirectory(FileType type){
        String dir = null;
        // A null type throws a NullPointerException at the switch.
        switch(type){
            case THUMBNAIL:
                dir = PHOTO_DIR_THUMBNAIL;
                break;
                
            case ORIGINAL:
                dir = PHOTO_DIR_ORIGINAL;
                break;
                
            case WATERMARK:
                dir = PHOTO_DIR_WATERMARK;
                break;
        }
        return new StringBuilder(PHOTOES_STORAGE_PATH).append(dir).toString();
    }
    public static boolean isFileExist(String filePath) {
        // Null and empty paths count as missing without touching the file system.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }
    
    public static boolean isPhotoCanRead(String filePath){
        if (!isFileExist(filePath)){
            return false;
        }
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so readability is checked without allocating pixels.
        // BitmapFactory sets outWidth and outHeight to -1 when the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width != -1 && height != -1){
            return true;
        }
        return false;
    }

    /**
     * Decodes the file; after an out-of-memory error it retries once with a larger sample size.
     */
    public static Bitmap load(String imageUrl, BitmapFactory.Options options) {
        boolean isOOM = false;
        // Runs at most twice, because the loop condition flips isOOM. After a first failure it
        // becomes true and decoding is retried; after a second it becomes false and the method
        // returns null.
        do {
            try {
                if (isOOM) {
                    if (options == null) {
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                    } else {
                        // This mutates the caller's options object; for example, inSampleSize 2
                        // becomes 3.
                        options.inSampleSize++;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, options);
                return bitmap;
            } catch (java.lang.OutOfMemoryError e) {
            }
        } while (isOOM = !isOOM);
        return null;
    }
}
