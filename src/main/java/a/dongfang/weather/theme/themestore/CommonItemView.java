/*
 * Builds a store item card in code: a picture on top whose height is the measured width times a
 * clamped aspect ratio, then a title and a bold price line. onMeasure resizes the image view
 * before its children are measured. setData fills the image, text and an optional top-right badge
 * from the bean types it recognises. Date, praise and download-count views with density-scaled
 * sizes and icons are also created, but they start hidden and are not added to this view; callers
 * reach them through getters. A ForegroundAdapter draws over the children after they are drawn and
 * is told of drawable state changes.
 */
package a.dongfang.weather.theme.themestore;

import com.bumptech.glide.Glide;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 商店内容相关图片的统一View.
 */
public class CommonItemView extends LinearLayout implements IForeground{

    /**
     * These constants are dp values; initTextView multiplies each by the screen density and
     * rounds, so 13 at density 1.5 gives 19.5, rounded to 20 px.
     */
    public static final int COMPOUND_PADDING = 3;
    public static final int PRAISE_MARGINRIGHT = 12;

    public static final int TITLE_TEXTSIZE = 13;
    public static final int PRAISE_TEXTSIZE = 12;
    public static final int PRAISE_ICONSIZE = 12;
    public static final int DLDCOUNT_TEXTSIZE = 12;
    public static final int DLDCOUNT_ICONSIZE = 12;
    public static final int DATE_TEXTSIZE = 12;
    public static final int PRICE_TEXTSIZE = 12;

    /** 图片高宽比上限 */
    public static final float MAX_ASPECT = 4f;
    /** 图片高宽比下限 */
    public static final float MIN_ASPECT = 0.25f;

    public static final int TITLE_MARGINTOP = 8;
    public static final int TITLE_MARGINBOTTOM = 4;

    /**
     * Height over width for the picture, kept within MIN_ASPECT to MAX_ASPECT by setPictureAspcet;
     * onMeasure multiplies the width by it.
     */
    public float mPictureAspect = 1f;

    /**
     * Assigned in init, after the superclass constructor, so dispatchDraw and drawableStateChanged
     * check it for null.
     */
    public ForegroundAdapter mFgAdapter;
    
    public RemoteImageView mImageView;
    public RelativeLayout mRelativeLayout;
    
    public TextView mTitle;
    public TextView mDate;
    public TextView mPrice;
    public TextView mPraise;

    public TextView mDldCount;
    
    public LinearLayout mDldcountPraiseContainer;

    public CommonItemView(Context context, float pictureAspect){
        this(context, null, pictureAspect);
    }

    public CommonItemView(Context context, AttributeSet attrs, float pictureAspect){
        super(context, attrs);

        // Runs before init with no layout request, since there are no children yet. An
        // out-of-range ratio is clamped, so 10 becomes 4 and 0.1 becomes 0.25.
        setPictureAspcet(pictureAspect, false);

        init();
    }

    private void init() {
        // The foreground drawable starts as null.
        mFgAdapter = new ForegroundAdapter(getContext(), this);
        mFgAdapter.setForegroundDrawable(null);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        // The image is wrapped in a RelativeLayout so badges can be layered over its top-right
        // corner.
        mRelativeLayout = new RelativeLayout(getContext());
        mImageView = new RemoteImageView(getContext());
        mRelativeLayout.addView(mImageView);
        
        addView(mRelativeLayout);

        initTextView();
    }

    private void initTextView() {
        Resources res = getContext().getResources();
        // Sizes are computed in pixels and set with COMPLEX_UNIT_PX, so text scales with screen
        // density but not with the user's font scale.
        float density = getContext().getResources().getDisplayMetrics().density;

        int titleTextSize = Math.round(TITLE_TEXTSIZE * density);
        int titleMarginTop = Math.round(TITLE_MARGINTOP * density);
        int titleMarginLeft = Math.round(6 * density);
        int titleMarginBottom = Math.round(TITLE_MARGINBOTTOM * density);

        int priceTextSize = Math.round(PRICE_TEXTSIZE * density);
        int dateTextSize = Math.round(DATE_TEXTSIZE * density);
        int praiseTextSize = Math.round(PRAISE_TEXTSIZE * density);
        int praiseRightMargin = Math.round(PRAISE_MARGINRIGHT * density);
        int dldCountTextSize = Math.round(DLDCOUNT_TEXTSIZE * density);
        
        int compoundPadding = Math.round(COMPOUND_PADDING * density);
        int praiseIconSize = Math.round(PRAISE_ICONSIZE * density);
        int dldCountIconSize = Math.round(DLDCOUNT_ICONSIZE * density);
        
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        mTitle.setTextColor(res.getColor(R.color.themestore_commonitemview_title_textcolor));
        mTitle.setSingleLine();
        mTitle.setEllipsize(TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER_VERTICAL;
        params.topMargin = titleMarginTop;
        params.leftMargin = titleMarginLeft;
        mTitle.setLayoutParams(params);
        
        mPrice = new TextView(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.LEFT;
        params2.leftMargin = titleMarginLeft;
        mPrice.setLayoutParams(params2);
        
        mPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize);
        mPrice.setTextColor(res.getColor(R.color.themestore_commonitemview_price_textcolor));
        mPrice.setSingleLine();
        // Fake bold thickens the drawn strokes on the paint and keeps the current typeface.
        mPrice.getPaint().setFakeBoldText(true);
        mPrice.setEllipsize(TruncateAt.END);
        
        mDate = new TextView(getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.LEFT;
        mDate.setLayoutParams(params3);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
        mDate.setTextColor(res.getColor(R.color.themestore_commonitemview_date_textcolor));
        mDate.setSingleLine();
        mDate.setEllipsize(TruncateAt.END);
       
        //装Praise跟Dldcount的容器
        mDldcountPraiseContainer = new LinearLayout(getContext());
        // The praise and count views sit side by side, centred vertically, with the praise first.
        LinearLayout.LayoutParams dldcountPraiseContainerParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dldcountPraiseContainerParams.gravity = Gravity.LEFT;
        mDldcountPraiseContainer.setOrientation(LinearLayout.HORIZONTAL);
        mDldcountPraiseContainer.setLayoutParams(dldcountPraiseContainerParams);
        mDldcountPraiseContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        mPraise = new TextView(getContext());
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.rightMargin = praiseRightMargin;
        mPraise.setLayoutParams(params4);
        mPraise.setTextSize(TypedValue.COMPLEX_UNIT_PX, praiseTextSize);
        mPraise.setTextColor(res.getColor(R.color.themestore_commonitemview_praise_textcolor));
        mPraise.setSingleLine();
        mPraise.setEllipsize(TruncateAt.END);
        mPraise.setCompoundDrawablePadding(compoundPadding);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set explicitly;
        // 12 dp at density 3 gives a 36 px square icon.
        Drawable praiseIcon = getResources().getDrawable(R.drawable.themestore_common_like);
        praiseIcon.setBounds(0, 0, praiseIconSize, praiseIconSize);
        mPraise.setCompoundDrawables(praiseIcon,null,null,null);
        
        mDldCount = new TextView(getContext());
        mDldCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dldCountTextSize);
        mDldCount.setTextColor(res.getColor(R.color.themestore_commonitemview_dldcount_textcolor));
        mDldCount.setSingleLine();
        mDldCount.setEllipsize(TruncateAt.END);
        mDldCount.setCompoundDrawablePadding(compoundPadding);
        // The icon is given fixed bounds as above.
        Drawable dldCountIcon = getResources().getDrawable(R.drawable.themestore_common_number);
        dldCountIcon.setBounds(0, 0, dldCountIconSize, dldCountIconSize);
        mDldCount.setCompoundDrawables(dldCountIcon,null,null,null);
        
        mDldcountPraiseContainer.addView(mPraise);
        mDldcountPraiseContainer.addView(mDldCount);
        
        // Only the title and price are added below the image; the date and the praise and count
        // container are not added here.
        addView(mTitle);
        addView(mPrice);

        mDate.setVisibility(View.GONE);
        mDldcountPraiseContainer.setVisibility(View.GONE);
    }

    private void setPictureAspcet(float pictureAspect, boolean requestLayout) {
        // Clamped before the comparison, so a value that clamps to the current ratio triggers no
        // layout.
        pictureAspect = Math.min(MAX_ASPECT, Math.max(MIN_ASPECT, pictureAspect));
        if (mPictureAspect != pictureAspect) {
            mPictureAspect = pictureAspect;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public void addLogoForNew(String imageUrl) {
    	// Every badge tagged "new" is removed first; a null or empty URL adds none. Iterating from
    	// the end keeps the indices of unvisited children valid after each removal.
    	for(int i = mRelativeLayout.getChildCount() - 1; i >= 0; i--) {
    		if(mRelativeLayout.getChildAt(i).getTag() != null && mRelativeLayout.getChildAt(i).getTag().equals("new")) {
    			mRelativeLayout.removeViewAt(i);
    		}
    	}
    	if(imageUrl==null || imageUrl.equals("")) {
    		return;
    	}
    	
        // The tag marks the badge so the next call removes it, which keeps rebinding a recycled
        // item from stacking badges.
        ImageView image = new ImageView(getContext());
        image.setTag("new");
        
        // Glide loads the image into the view; the rules below pin the badge to the top-right of
        // the RelativeLayout, over the picture.
        Glide.with(getContext()).load(imageUrl).into(image);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        mRelativeLayout.addView(image,params);
        
    }
    
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The foreground is drawn after the children so it appears on top of them.
        super.dispatchDraw(canvas);
        if (null != mFgAdapter) {
            mFgAdapter.dispatchDraw(canvas);
        }
    }

    @Override
    public void drawableStateChanged() {
        // Each drawable state change is passed on to the foreground adapter.
        super.drawableStateChanged();
        if (null != mFgAdapter) {
            mFgAdapter.drawableStateChanged();
        }
    }

	/**
	 * The getters return the child views built in init, so callers can fill, show or place them.
	 */
	public TextView getDate() {
		return mDate;
	}


	public TextView getDldcount() {
		return mDldCount;
	}

	public LinearLayout getDldcountPraiseContainer() {
        return mDldcountPraiseContainer;
    }
	
	public RemoteImageView getImageView() {
		return mImageView;
	}


	public TextView getPraise() {
		return mPraise;
	}

	public TextView getPrice() {
		return mPrice;
	}
	
	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}

	public TextView getTitle() {
		return mTitle;
	}

	/**
	 * The praise and count views are hidden one by one; their container's visibility is left
	 * unchanged.
	 */
	public void hideAllText(){
		mTitle.setVisibility(View.GONE);
		mPrice.setVisibility(View.GONE);
		mDate.setVisibility(View.GONE);
		mPraise.setVisibility(View.GONE);
		mDldCount.setVisibility(View.GONE);
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The image height comes from the width alone: 300 px at aspect 1.5 gives 450 px. Its
        // params are written before super.onMeasure, so this same pass measures the image at that
        // size.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * mPictureAspect);

        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        // Params are created on the first pass if they are missing; otherwise they are changed in
        // place.
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
            mImageView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setData(ContentItemBean data){
    	if(data != null){
    		// Only the preview image is set; the title and price keep their current text.
    		mImageView.setImageUrl(data.getContentInfo().getPreview());
    	}
    }

    public void setData(ThemeBaseBean data) {
        if(data != null){
            // ThemeAppInfoBean fills the title, the price, the trimmed preview URL and the badge,
            // and a null preview leaves the image unchanged. ThemeModuleInfoBean sets only the
            // banner image and the badge. Other types change nothing.
            if(data instanceof ThemeAppInfoBean){
                ThemeAppInfoBean info = (ThemeAppInfoBean)data;
                mTitle.setText(info.mName);
                mPrice.setText(info.mPrice);
                String url = info.mPreview;
                if(url != null){
                    mImageView.setImageUrl(url.trim());
                }

                // A null or empty superscript URL clears any earlier badge and adds none.
                addLogoForNew(info.mSuperscriptUrl);
            }else if(data instanceof ThemeModuleInfoBean){
                ThemeModuleInfoBean info = (ThemeModuleInfoBean)data;
                mImageView.setImageUrl(info.mBanner);
                addLogoForNew(info.mSuperscriptUrl);
            }
        }
    }

}
