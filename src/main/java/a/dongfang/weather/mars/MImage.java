package a.dongfang.weather.mars;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * MImage is a view class for bitmap images  
 * 
 * main construction: MImage(Bitmap bitmap)
 * 
 * 1. main resource for the instance
 * 2. manipulate bounds, rotate, flip, transparent, etc.
 *  
 */

public class MImage {
	// inner usage
	public static final int NULL_BITMAP = 1;
	// anchor set
	public static final int LEFT = 1;
	/**
	 * Each flag is a separate bit, so one horizontal and one vertical flag can be OR-ed together,
	 * e.g. HCENTER | BOTTOM = 34.
	 */
	public static final int HCENTER = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int VCENTER = 16;
	public static final int BOTTOM = 32;

	// transform attributes
	
	public int mWidth;					
	public int mHeight;
	/**
	 * These hold the drawn size in pixels, not factors; transform() divides them by mWidth and
	 * mHeight, so equal values mean scale 1.
	 */
	public float mScaleWidth;			
	public float mScaleHeight;
	public float mDegree;
	/**
	 * The anchor is in source pixels; it lands on the x, y given to draw() and is the pivot for
	 * rotation.
	 */
	public float mAnchorX;
	public float mAnchorY;
	public boolean mFlipAlongX;
	public boolean mFlipAlongY;

	public boolean mIsTransformed;		// true when the matrix has to be recomputed
	public Paint mPaint = new Paint();	// content renders
	public Matrix mMatrix = new Matrix();	// transform built from the attributes
	public MImage mAttributes;			// record attributes of current view, and use restoreAttributes() to restore them
	public Bitmap mBitmap;				// main resource for the instance

	// blank bitmap of the given size, filled with a color at the given opacity percent
	public MImage(int defaultWidth, int defualtHeight, int filledColor, int percent) throws IllegalArgumentException, NullPointerException {
		if (defaultWidth <= 0 || defualtHeight <= 0 || percent < 0 || percent > 100)
			throw new IllegalArgumentException();
		mBitmap = Bitmap.createBitmap(defaultWidth, defualtHeight, Bitmap.Config.ARGB_8888);
		if (mBitmap == null)
			throw new NullPointerException("cannot create bitmap");
		if (percent != 0) {
			// The caller's alpha byte is dropped and replaced by percent of 255 in the top byte,
			// e.g. 50 gives 12750/100 = 127. A percent of 0 skips the erase.
			mBitmap.eraseColor(filledColor & 0xffffff | (percent * Util.MAX_ALPHA / 100) << 24);
		}
		reset();
	}

	// main construction: with image
	public MImage(Bitmap mBitmap) throws IllegalArgumentException {
		if (mBitmap == null)
			throw new IllegalArgumentException();
		this.mBitmap = mBitmap;
		reset();
	}

	// with another view, sharing its image and copying its attributes
	public MImage(MImage image) throws IllegalArgumentException {
		if (image == null)
			throw new IllegalArgumentException();
		mBitmap = image.mBitmap;
		copyAttributes(image);
	}

	// only validates the reference, nothing is kept
	public MImage(Bitmap reference, boolean anything) throws IllegalArgumentException{
		if (reference == null)
			throw new IllegalArgumentException();
	}

	// only validates the reference, nothing is kept
	public MImage(MImage reference, boolean anything) throws IllegalArgumentException {
		if (reference == null)
			throw new IllegalArgumentException();
	}

	// empty holder, used to keep saved attributes
	public MImage(int i) {
	}

	// InputStream with BitmapFactory.decodeStream in Android
	public MImage(InputStream inputstream) throws IllegalArgumentException {
		mBitmap = BitmapFactory.decodeStream(inputstream);
		if (mBitmap == null)
			throw new IllegalArgumentException("cannot decode file from inputstream");
		reset();
	}

	// with drawable resource
	public MImage(Resources resources, int id) throws IllegalArgumentException {
		mBitmap = BitmapFactory.decodeResource(resources, id);
		if (mBitmap == null)
			throw new IllegalArgumentException("cannot decode file by id " + id);
		reset();
	}

	// with local resource
	public MImage(String filename) throws IllegalArgumentException {
		mBitmap = BitmapFactory.decodeFile(filename);
		if (mBitmap == null)
			throw new IllegalArgumentException("cannot decode file " + filename);
		reset();
	}

	// with BitmapDrawable
	public MImage (BitmapDrawable drawable) throws IllegalArgumentException {
		if (drawable == null)
			throw new IllegalArgumentException();
		mBitmap = drawable.getBitmap();
		reset();
	}

	// with Drawable
	public MImage (Drawable drawable, int left, int top, int right, int bottom) throws IllegalArgumentException, NullPointerException {
		if (drawable == null)
			throw new IllegalArgumentException();
		int defaultWidth = right - left;
		int defaultHeight = bottom - top;
		if (defaultWidth <= 0 || defaultHeight <= 0)
			throw new IllegalArgumentException();

		mBitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_8888);
		if (mBitmap == null)
			throw new NullPointerException("cannot create bitmap");

		Canvas canvas = getCanvas();
		canvas.translate(-left, -top);
		drawable.draw(canvas);
		reset();
	}

	// get the bitmap and matrix(with transform) of this view
	public final Bitmap getBitmap() {
		return mBitmap;
	}

	public final Matrix getMatrix() {
		// The matrix is rebuilt first, so callers see the current attributes.
		transform();
		return mMatrix;
	}

	// get the attributes of view
	public Paint getPaint() {
		return mPaint;
	}
	public int getWidth() {
		return mWidth;
	}
	public int getHeight() {
		return mHeight;
	}
	public float getScaleWidth() {
		return mScaleWidth;
	}
	public float getScaleHeight() {
		return mScaleHeight;
	}
	public float getRotation() {
		return mDegree;
	}
	public float getAnchorX() {
		return mAnchorX;
	}
	public float getAnchorY() {
		return mAnchorY;
	}
	public boolean getFlipAlongX() {
		return mFlipAlongX;
	}
	public boolean getFlipAlongY() {
		return mFlipAlongY;
	}
	public int getAlpha() {
		return mPaint.getAlpha();
	}

	// copy the attributes: size, scale, rotation, anchor, flip, matrix and paint
	public void copyAttributes(MImage src) {
		mWidth = src.mWidth;
		mHeight = src.mHeight;
		mScaleWidth = src.mScaleWidth;
		mScaleHeight = src.mScaleHeight;
		mDegree = src.mDegree;
		mAnchorX = src.mAnchorX;
		mAnchorY = src.mAnchorY;
		mFlipAlongX = src.mFlipAlongX;
		mFlipAlongY = src.mFlipAlongY;
		mIsTransformed = src.mIsTransformed;

		// The matrix and paint are copied into this instance's own objects. mIsTransformed is
		// copied too, so a pending rebuild carries over. The bitmap is not touched.
		mMatrix.set(src.mMatrix);
		mPaint.set(src.mPaint);
	}
	// save the attributes currently
	public void saveAttributes() {
		// Each save replaces the previous one, so only one level can be restored.
		mAttributes = new MImage(NULL_BITMAP);
		mAttributes.copyAttributes(this);
	}
	// restore last saved attributes
	public void restoreAttributes() {
		// This needs an earlier saveAttributes(), or mAttributes is null.
		copyAttributes(mAttributes);
	}

	// return the canvas of the view
	public Canvas getCanvas() {
		if (mBitmap != null)
			return new Canvas(mBitmap);
		return null;
	}

	// use reset() after modifying the referenced bitmap
	public void reset() {
		if (mBitmap != null) {
			mWidth = mBitmap.getWidth();
			mHeight = mBitmap.getHeight();
			// The drawn size starts at the natural size, i.e. scale 1.
			mScaleWidth = mWidth;
			mScaleHeight = mHeight;
			mDegree = 0;
			mAnchorX = 0;
			mAnchorY = 0;
			mFlipAlongX = false;
			mFlipAlongY = false;
			mIsTransformed = false;
			mMatrix.reset();
			mPaint.setColorFilter(null);
			mPaint.setAlpha(Util.MAX_ALPHA);
			setRenderQuality(FILTER_BEST);
		}
	}

	// get all from another and force renew to a valid state
	public void setBitmap(Bitmap bitmap) {
		// A null bitmap keeps the old attributes; draw() then paints nothing.
		if (bitmap == null) {
			mBitmap = null;
		}	else {
			mBitmap = bitmap;
			reset();
		}
	}
	public void setDrawable(BitmapDrawable drawable) {
		if (drawable == null) {
			mBitmap = null;
		}	else {
			mBitmap = drawable.getBitmap();
			if (mBitmap != null)
				reset();
		}
	}
	public void setPaint(Paint paint) {
		if (paint != null)
			mPaint.set(paint);
	}

	// set anchor by a combination of one horizontal and one vertical flag
	public void setAnchor(int hv) {
		mIsTransformed = true;
		// The first matching flag wins on each axis. An axis with no flag keeps its anchor, but
		// the matrix is still marked stale.
		if ((hv & LEFT) != 0)
			mAnchorX = 0;
		else if ((hv & HCENTER) != 0)
			mAnchorX = 0.5f * mWidth;
		else if ((hv & RIGHT) != 0)
			mAnchorX = mWidth;
		if ((hv & TOP) != 0)
			mAnchorY = 0;
		else if ((hv & VCENTER) != 0)
			mAnchorY = 0.5f * mHeight;
		else if ((hv & BOTTOM) != 0)
			mAnchorY = mHeight;
	}
	
	// set anchor with the offset value
	public void setAnchor(float offsetX, float offsetY) {
		// Changes smaller than 1e-7 are ignored so the matrix is not rebuilt.
		if (Math.abs(offsetX - mAnchorX) >= 0.0000001f || Math.abs(offsetY - mAnchorY) >= 0.0000001f) {
			mIsTransformed = true;
			mAnchorX = offsetX;
			mAnchorY = offsetY;
		}
	}
	
	public void setRotation(float degree) {
		if (degree != mDegree) {
			mIsTransformed = true;
			mDegree = degree;
		}
	}
	public void setScale(float scale) {
		if (scale < 0)
			scale = -scale;
		mIsTransformed = true;
		// The factor multiplies the natural size, e.g. 0.5 on a 200-pixel width gives 100.
		mScaleWidth = mWidth * scale;
		mScaleHeight = mHeight * scale;
	}
	
	// set scale with different width and height factors, which multiply the natural size
	public void setScale(float scaleX, float scaleY){
		if(scaleX < 0)
			scaleX = -scaleX;
		if(scaleY < 0)
			scaleY = -scaleY;
		if((Math.abs(mHeight * scaleY - mScaleHeight) >= 0.0000001f) || (Math.abs(mWidth * scaleX - mScaleWidth) >= 0.0000001f)){
			mIsTransformed = true;
			mScaleWidth = mWidth * scaleX;
			mScaleHeight = mHeight * scaleY;
		}
	}
	
	public void setFlip(boolean alongX, boolean alongY) {
		if (alongX != mFlipAlongX || alongY != mFlipAlongY) {
			mIsTransformed = true;
			mFlipAlongX = alongX;
			mFlipAlongY = alongY;
		}
	}

	// set the paint alpha, clamped to 0-255
	public void setAlpha(int alpha) {
		if (alpha < 0)
			alpha = 0;
		else if (alpha > 255)
			alpha = 255;
		mPaint.setAlpha(alpha);
	}

	// fill color filter with ARGB, a zero alpha removes the filter
	public void setColorFilter(int argb) {
		// The unsigned shift reads the alpha byte even when argb is negative as an int.
		if (argb >>> 24 == 0)
			mPaint.setColorFilter(null);
		else {
			// SRC_OVER lays the color over each pixel using the color's own alpha.
			ColorFilter filter = new PorterDuffColorFilter(argb, PorterDuff.Mode.SRC_OVER);
			mPaint.setColorFilter(filter);
		}
	}

	// set color filter directly
	public void setColorFilter(int argb, PorterDuff.Mode mode) {
		if (argb >>> 24 == 0)
			mPaint.setColorFilter(null);
		else {
			ColorFilter filter = new PorterDuffColorFilter(argb, mode);
			mPaint.setColorFilter(filter);
		}
	}

	// while high quality is set, filter = true, resize happens, soft edge
	public static final int FILTER_NONE = 1;	
	public static final int FILTER_EDGE = 2;
	public static final int FILTER_BEST = 3;
	/**
	 * The levels add up: FILTER_EDGE turns on antialiasing, FILTER_BEST also bitmap filtering.
	 * Anything below FILTER_EDGE turns both off.
	 */
	public void setRenderQuality(int qualityLevel) {
		mPaint.setFilterBitmap(qualityLevel >= FILTER_BEST);
		mPaint.setAntiAlias(qualityLevel >= FILTER_EDGE);
	}

	// draw MImage on canvas
	public void draw(Canvas canvas, float x, float y) {
		transform();
		canvas.translate(x, y);
		if(mBitmap != null) {
			if(mMatrix != null)
				canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
		// This undoes only the translation above; other canvas state is left as it was.
		canvas.translate(-x, -y);
	}
	
	// draw the MImage with external Matrix
	public void draw(Canvas canvas, Matrix matrix){
		if(mBitmap != null) {
			if(mMatrix != null)
				canvas.drawBitmap(mBitmap, matrix, mPaint);
		}
	}
	
	// resize to some given width and height
	public void scaleToFit(int width, int height){
		if(width < 0)
			width = -width;
		if(height < 0)
			height = -height;
		mIsTransformed = true;
		double alpha = Math.toRadians(mDegree);
        //logic for rotated rect bounds
        double sinAlpha = Math.abs(Math.sin(alpha));
        double cosAlpha = Math.abs(Math.cos(alpha));
        // This is the horizontal extent of the rotated box: at 0 degrees it equals mWidth, at 90
        // it equals mHeight.
        double transformedHeight = mHeight * sinAlpha + mWidth * cosAlpha;
        double transformedWidth = mHeight * cosAlpha + mWidth * sinAlpha;
        // compare aspect based on transformed values
        if (transformedHeight * height > transformedWidth * width)
        	setScale((float)(((double)width)/ transformedHeight));
        else
        	setScale((float)(((double)height) / transformedWidth));
	}

	// render this view into the given image
	public void getDrawingCache(MImage data){
		if(data == null)
			return;
		
		MImage tempM = new MImage(this);
		tempM.setAnchor(MImage.HCENTER | MImage.VCENTER);
		tempM.scaleToFit(data.mWidth, data.mHeight);
		data.mBitmap.eraseColor(Color.TRANSPARENT);
		tempM.draw(data.getCanvas(), data.mWidth * 0.5f, data.mHeight * 0.5f);
		data.reset();
		//after set anchor and draw, set the correct anchor with transferred coordinate
	    float pntsCenter[] = new float[] {0.5f * mWidth, 0.5f * mHeight};
	    getMatrix().mapPoints(pntsCenter);
	    data.setAnchor(data.mWidth * 0.5f - pntsCenter[0], data.mHeight * 0.5f - pntsCenter[1]);
	}
	
	// get the cache copy of the view
	public MImage getDrawingCache() {
		transform();
		// The copy is resampled with filtering only when the paint's filter flag is on.
		boolean filterBitmap = (mPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
		Bitmap bitmap = null;
		try {
			if (mBitmap != null)
				bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mWidth, mHeight, mMatrix, filterBitmap);
				
		}	catch (OutOfMemoryError err) {
			err.printStackTrace();
			System.gc();
		}
		// An out-of-memory failure returns null instead of throwing.
		if (bitmap == null)
			return null;
		
		MImage newMImage = new MImage(bitmap);
		// place the anchor where the transformed center ended up
		float pntsCenter[] = new float[] {0.5f * mWidth, 0.5f * mHeight};
	    mMatrix.mapPoints(pntsCenter);
	    // Drawing the copy at the same x, y puts its center where the original's center lands.
	    newMImage.setAnchor(0.5f * newMImage.mWidth - pntsCenter[0], 0.5f * newMImage.mHeight - pntsCenter[1]);
	    // The copy keeps the alpha but not the color filter, since reset() cleared it.
	    newMImage.setAlpha(mPaint.getAlpha());
		return newMImage;
	}
	
	// using flip, scale, anchor and rotation
	public void transform() {
		// The matrix is rebuilt only when a setter marked it stale.
		if (mIsTransformed) {
			mIsTransformed = false;

			mMatrix.reset();
			mMatrix.postScale(
					mFlipAlongY ? -1 : 1, 
					mFlipAlongX ? -1 : 1, 
							mWidth *0.5f,
							mHeight * 0.5f);
			mMatrix.postTranslate(
					mFlipAlongY ? mAnchorX - mWidth : -mAnchorX, 
							mFlipAlongX ? mAnchorY - mHeight : -mAnchorY);
			mMatrix.postScale(
					mScaleWidth / mWidth, 
					mScaleHeight / mHeight);
			mMatrix.postRotate(mDegree);
		}
	}

	// save the render result to jpg format with given quality(0-100)
	public boolean saveJpg(String filename, int quality) {
		// Quality is clamped to the 0-100 range that compress() takes.
		if (quality < 0)
			quality = 0;
		if (quality > 100)
			quality = 100;
		try {
			FileOutputStream f = new FileOutputStream(filename);
			try {
				if (mBitmap != null) {
					mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, f);
					return true;
				}
			} finally {
				f.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException err) {
			err.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	// save to the PNG format(lossless)
	public boolean savePng(String filename) {
		try {
			FileOutputStream f = new FileOutputStream(filename);
			try {
				if (mBitmap != null) {
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
					return true;
				}
			} finally {
				f.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException err) {
			err.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
