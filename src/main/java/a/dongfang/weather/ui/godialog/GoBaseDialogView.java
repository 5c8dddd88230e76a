/*
 * Lays out the dialog body from base_dialog_layout and, while measuring, clamps the top image's
 * height between two dimension resources. After its children are drawn, it erases pixels under a
 * nine-patch mask in a thin strip along the top edge. The bitmap passed to setTopImage is kept in
 * mOriginalBitmap. The mask is drawn only while that bitmap exists and the top image is VISIBLE.
 */
package a.dongfang.weather.ui.godialog;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GoBaseDialogView extends LinearLayout {

    public ImageView mCloseImageView;

    public ImageView mTopImageView;

    public LinearLayout mBottonContainer;

    public Rect mMaskRect;

    /**
     * Decoded once in init; dispatchDraw reads its nine-patch chunk to build the NinePatch on
     * every draw.
     */
    public Bitmap mMask;

    public int mMaxTopImageHeight;//dialog图片的最大高度

    public int mMinTopImageHeight;//dialog图片最小的高度

    public Bitmap mOriginalBitmap;//原始图片

    public GoBaseDialogView(Context context) {
        this(context, null);
    }

    public GoBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMask = BitmapFactory.decodeResource(getResources(),
                R.drawable.dialogs_ad_mark_outside);

        LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, this);
        mTopImageView = findViewById(R.id.dialog_top_image);
        mBottonContainer = findViewById(R.id.dialog_button_group);
        mTopImageView = findViewById(R.id.dialog_top_image);
        mCloseImageView = findViewById(R.id.dialog_close_img);

        // Side padding is forced to 10dp each, and the top padding is reduced by 6dp from the
        // layout's value.
        View rootView = findViewById(R.id.root_view);
        // 设置左右边距各10dp
        rootView.setPadding(ScreenSize.dip2px(10.0F), rootView.getPaddingTop() - ScreenSize.dip2px(6.0F),
                ScreenSize.dip2px(10.0F), rootView.getPaddingBottom());

        mMaxTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
        mMinTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //仅在顶部图片可见且已设置图片时绘制遮罩
        if (mTopImageView == null || mTopImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mOriginalBitmap == null) {
            return;
        }
        setRect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT removes already drawn pixels wherever the mask is opaque, leaving them
        // transparent; the xfermode is cleared afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        NinePatch ninePatch = new NinePatch(mMask, mMask.getNinePatchChunk(), null);
        ninePatch.draw(canvas, mMaskRect, paint);
        paint.setXfermode(null);
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The limits are read again on every measure pass; the scale of 1.0 leaves the maximum
        // unchanged.
        mMaxTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
        mMinTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);
        float scale = 1.0f;
        mMaxTopImageHeight = (int) (mMaxTopImageHeight * scale);

        int imageViewHeight = mTopImageView.getMeasuredHeight();

        // Example: with a minimum of 100px and a maximum of 300px, a measured height of 350
        // becomes 300 and 60 becomes 100.
        if (imageViewHeight > mMaxTopImageHeight) {
            imageViewHeight = mMaxTopImageHeight;
        }
        if (imageViewHeight < mMinTopImageHeight) {
            imageViewHeight = mMinTopImageHeight;
        }
        ViewGroup.LayoutParams layoutParams = mTopImageView.getLayoutParams();
        // Children are already measured by super.onMeasure, so they are measured again with the
        // new height.
        if (layoutParams.height != imageViewHeight) {
            // A second super.onMeasure runs only when the height changed, so a settled layout
            // takes one pass.
            layoutParams.height = imageViewHeight;
            mTopImageView.setLayoutParams(layoutParams);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setButtonContainerVisible(boolean visible) {
        if (mBottonContainer == null) {
            return;
        }
        if (visible) {
            mBottonContainer.setVisibility(VISIBLE);
        } else {
            mBottonContainer.setVisibility(GONE);
        }
    }

    public void setTopImage(int drawableResId) {

        try {
            // If decoding throws, mOriginalBitmap keeps its previous value and that bitmap is set
            // again. A null result clears the image and stops the mask from drawing.
            mOriginalBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mTopImageView.setImageBitmap(mOriginalBitmap);
    }

    public void setTopImage(Bitmap image) {
        // A null or recycled bitmap is ignored, leaving the current image and mask as they were.
        if (image == null || image.isRecycled()) {
            return;
        }
        this.mOriginalBitmap = image;

        mTopImageView.setImageBitmap(mOriginalBitmap);
        invalidate();
    }

    private void setRect() {
        if (mOriginalBitmap == null) {
            return;
        }
        // The rectangle is rebuilt on every draw: 6.7dp tall at the very top and inset 24dp from
        // each side of the measured width. For example, a 1000px-wide view with a 72px inset spans
        // 72 to 928.
        int height = ScreenSize.dip2px(6.7f);
        int left = ScreenSize.dip2px(24f);
        int right = getMeasuredWidth() - left;

        mMaskRect = new Rect(left, 0, right, height);
    }
}
