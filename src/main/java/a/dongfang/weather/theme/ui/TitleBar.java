/*
 * A themed title bar. When inflated, it finds its child views by id, styles them with resource ids
 * from PlayManager's main controller, and sends menu and back clicks to listeners that callers may
 * set. Setters then change the title text, its maximum width, menu visibility and a row of mark
 * buttons. Those setters use fields that are only assigned in onFinishInflate, so they must not be
 * called before inflation finishes. The constructors only store the context.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.presenter.PlayManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout 
{
    public static interface OnClickBackListener
    {
        void onBackClick();
    }

    public static interface OnClickMenuListener
    {
        void onMenuClick();
    }

    public View mBackLayout = null;
    public Context mContext;
    public TextView mTitleText = null;
    public ImageView mTitleImg = null;
    public ImageButton mMenuButton;
    public OnClickBackListener mBackClickListener;
    public OnClickMenuListener mMenuClickListener;
    public ImageView mBackImageView;
	public LinearLayout mMarkLayout;
	public RelativeLayout mClickEffectLayout;
    
    public void hideMenu()
    {
        mMenuButton.setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate()
    {
        // The bar's background, the click selectors and the icons all come from the current main
        // controller, so the theme is read once at inflation and not again later.
        setBackgroundResource(PlayManager.getInstance().getMainController().getTitleBackgroud());
        mMenuButton = (ImageButton) findViewById(R.id.action_bar_menu);
        mMenuButton.setBackgroundResource(PlayManager.getInstance().getMainController().getAppClickSelector());
        mMenuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so it may be set before or after inflation.
                // A click with no listener set is ignored.
                if (mMenuClickListener != null)
                {
                    mMenuClickListener.onMenuClick();
                }
            }
        });

        // The back area is nested inside an outer layout. The title text, back icon, logo and
        // click-effect layout are then looked up only inside that nested view.
        mBackLayout = findViewById(R.id.action_bar_back_layout_outer).findViewById(R.id.action_bar_back_layout);
        mBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mBackClickListener != null)
                {
                    mBackClickListener.onBackClick();
                }
            }
        });
        
        mTitleText = (TextView) mBackLayout.findViewById(R.id.action_bar_back_layout_title);
        
        // getTitleTextColor gives a color resource id, which getColor turns into the actual color
        // value.
        mTitleText.setTextColor(getContext().getResources().getColor(
    			PlayManager.getInstance().getMainController().getTitleTextColor()));
        
        mBackImageView=(ImageView) mBackLayout.findViewById(R.id.action_bar_back_layout_back);
        mBackImageView.setImageResource(
        		PlayManager.getInstance().getMainController().getTitleBarBackRes());
        mTitleImg = (ImageView) mBackLayout.findViewById(R.id.action_bar_back_layout_logo);
        mClickEffectLayout = (RelativeLayout) mBackLayout.findViewById(R.id.action_bar_back_effect_layout);
        mClickEffectLayout.setBackgroundResource(PlayManager.getInstance().getMainController().getAppClickSelector());
        // A zero icon id means no theme icon, so the logo view is hidden instead of showing an
        // empty image.
        if (PlayManager.getInstance().getMainController().getThemesIcon() != 0) {
        	mTitleImg.setImageResource(PlayManager.getInstance().getMainController().getThemesIcon());
        } else {
        	mTitleImg.setVisibility(View.GONE);
        }
        
        
        mMarkLayout = (LinearLayout) findViewById(R.id.action_bar_mark_layout);
        
    }

    /**
     * Delegates with null attributes, so a bar built in code goes through the same constructor as
     * one built from XML.
     */
    public TitleBar(Context context)
    {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Rebuilds the mark buttons from an array of drawable ids. Each id is used as both the view id
     * and the image, so the shared listener can tell buttons apart with v.getId(). For example,
     * two ids give two buttons, each as wide as the goplay_actionbar_btn_width dimension and as
     * tall as the bar. A null or empty array just clears the row.
     */
    public void setMarkBtnResourceId(int[] res, OnClickListener listener) {
        if (res != null && res.length > 0) {
        	// Clearing first makes each call replace the earlier buttons instead of adding to
        	// them.
        	mMarkLayout.removeAllViews();
        	int markWidth = mContext.getResources().getDimensionPixelSize(
        			R.dimen.goplay_actionbar_btn_width);
        	for (int i = 0; i < res.length; i++) {
        		ImageView markView = new ImageView(mContext);
        		markView.setBackgroundResource(
        				PlayManager.getInstance().getMainController().getAppClickSelector());
        		markView.setId(res[i]);
        		markView.setOnClickListener(listener);
        		markView.setImageResource(res[i]);
        		markView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        				markWidth, 
        				LayoutParams.MATCH_PARENT);
        		mMarkLayout.addView(markView, params);
        	}
        } else {
        	mMarkLayout.removeAllViews();
        }
        
    }
    
    public void setOnClickBackListener(OnClickBackListener listener)
    {
        mBackClickListener = listener;
    }

    public void setOnClickMenuListener(OnClickMenuListener listener)
    {
        mMenuClickListener = listener;
    }

    public void setTitle(String title)
    {
        mTitleText.setText(title);
    }

    public void setTitleMaxWidth(int maxWidth)
    {
        mTitleText.setMaxWidth(maxWidth);
    }

    public void showMenu()
    {
        mMenuButton.setVisibility(View.VISIBLE);
    }
}
