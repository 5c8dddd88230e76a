/*
 * Bundles four rectangles, a source and destination pair plus a sub-source and sub-destination
 * pair, which callers fill with setters, test for emptiness and clear together with reset.
 */
package a.dongfang.weather.mars;

import android.graphics.Rect;

public class XRegion {

	/**
	 * The getters return these same Rect instances, so a caller that changes one changes the
	 * region.
	 */
	public Rect mSrcRect = new Rect();
	public Rect mDstRect = new Rect();
	public Rect mSubSrcRect = new Rect();
	public Rect mSubDstRect = new Rect();

	public Rect getDstRect() {
		return mDstRect;
	}

	public Rect getSrcRect() {
		return mSrcRect;
	}

	public Rect getSubDstRect() {
		return mSubDstRect;
	}

	public Rect getSubSrcRect() {
		return mSubSrcRect;
	}

	public boolean isDstRectEmpty() {
		return mDstRect.isEmpty();
	}

	public boolean isSrcRectEmpty() {
		return mSrcRect.isEmpty();
	}

	public boolean isSubDstRectEmpty() {
		return mSubDstRect.isEmpty();
	}

	public boolean isSubSrcRectEmpty() {
		return mSubSrcRect.isEmpty();
	}

	/**
	 * Empties all four so the object can be reused without allocating new rectangles.
	 */
	public void reset() {
		mSrcRect.setEmpty();
		mDstRect.setEmpty();
		mSubSrcRect.setEmpty();
		mSubDstRect.setEmpty();
	}

	public void setDstRect(int left, int top, int right, int bottom) {
		mDstRect.set(left, top, right, bottom);
	}

	public void setSrcRect(int left, int top, int right, int bottom) {
		mSrcRect.set(left, top, right, bottom);
	}

	public void setSubDstRect(int left, int top, int right, int bottom) {
		mSubDstRect.set(left, top, right, bottom);
	}

	public void setSubSrcRect(int left, int top, int right, int bottom) {
		mSubSrcRect.set(left, top, right, bottom);
	}

}
