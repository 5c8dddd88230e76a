/*
 * Shows one theme-store module as a title bar over a two-by-two grid of theme cards. init builds
 * the title and two horizontal rows once. setData fills up to four cards from a ThemeBaseBean and
 * hides the rest. Tapping a card turns the matching content into a ListDataBean and hands it to
 * the play manager, while the title's more action opens the full module list. setData and the card
 * click handler share the bean under mLock.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.IntentInvoker;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.themestore.more.ThemeMoreActivity;
import a.dongfang.weather.theme.ui.FeaturedListViewTitle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ThemeTwoItemRowView extends LinearLayout implements View.OnClickListener {

    /**
     * Height-to-width ratio of each card; a card's height is its width times this value.
     */
    public static final float WALLPAPER_SCALE = 1.17f;


    public ThemeListItemView listItemView1;
    public ThemeListItemView listItemView2;
    public ThemeListItemView listItemView3;
    public ThemeListItemView listItemView4;
    public LinearLayout linearLayout1;
    public LinearLayout linearLayout2;
    public CommonItemView mItemView1, mItemView2, mItemView3, mItemView4;
    public ThemeBaseBean mListBean;
    public FeaturedListViewTitle featuredListViewTitle;
    /**
     * 是否有更多
     */
    public boolean hasMore;
    /**
     * Id of the tab this row belongs to; it is sent with click statistics and passed on to the
     * more screen.
     */
    public int tabModuleId;

    public int getTabModuleId() {
        return tabModuleId;
    }

    public void setTabModuleId(int tabModuleId) {
        this.tabModuleId = tabModuleId;
    }

    public ThemeTwoItemRowView(Context context) {
        super(context);
        init();
    }

    public ThemeTwoItemRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Called by both constructors. The padding and every card margin are half of 12 dp. Each card
     * is half the screen width less 30 dp: if the screen is 1080 px and dpToPx(30) gives 90, a
     * card is 450 px wide and (int)(450 * 1.17) = 526 px tall.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        int smallPadding = ScreenSize.dpToPx(12.0f) / 2;
        setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        int itemWidth = ((ScreenSize.getWidth(getContext()) / 2) - ScreenSize.dpToPx(30.0f));
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.rightMargin = smallPadding;
        titleLayoutParams.leftMargin = smallPadding;

        // Both rows get weight 1, so they split the height left under the title equally.
        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        linearLayout1 = new LinearLayout(getContext());
        linearLayout2 = new LinearLayout(getContext());
        linearLayout1.setOrientation(HORIZONTAL);
        linearLayout2.setOrientation(HORIZONTAL);
        linearLayout1.setGravity(Gravity.CENTER);
        linearLayout2.setGravity(Gravity.CENTER);

        // All four cards share this one params object; weight 1 lets the two cards in a row split
        // its width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,
                (int) (itemWidth * WALLPAPER_SCALE), 1);
        layoutParams.rightMargin = smallPadding;
        layoutParams.leftMargin = smallPadding;
        layoutParams.topMargin = smallPadding;
        layoutParams.bottomMargin = smallPadding;
        listItemView1 = new ThemeListItemView(getContext());
        // The preview tags 0 to 3 match each card's position in the module's contents list.
        listItemView1.mPreview.setTag(0);
        listItemView1.setOnClickListener(this);
        linearLayout1.addView(listItemView1, layoutParams);

        listItemView2 = new ThemeListItemView(getContext());
        listItemView2.mPreview.setTag(1);
        listItemView2.setOnClickListener(this);
        linearLayout1.addView(listItemView2, layoutParams);

        listItemView3 = new ThemeListItemView(getContext());
        listItemView3.mPreview.setTag(2);
        listItemView3.setOnClickListener(this);
        linearLayout2.addView(listItemView3, layoutParams);

        listItemView4 = new ThemeListItemView(getContext());

        listItemView4.mPreview.setTag(3);
        listItemView4.setOnClickListener(this);
        linearLayout2.addView(listItemView4, layoutParams);

        featuredListViewTitle = new FeaturedListViewTitle(getContext());
        // mOnMoreClickedListener is already set at this point, because field initializers run
        // before the constructor body calls init.
        featuredListViewTitle.setOnMoreClickListener(mOnMoreClickedListener);

        // Cards start hidden until setData shows the ones that have content.
        listItemView1.setVisibility(GONE);
        listItemView2.setVisibility(GONE);
        listItemView3.setVisibility(GONE);
        listItemView4.setVisibility(GONE);
        addView(featuredListViewTitle, titleLayoutParams);
        addView(linearLayout1, linearLayoutLayoutParams);
        addView(linearLayout2, linearLayoutLayoutParams);
    }

    /**
     * Removes children tagged "new" from the preview container of each card, skipping any card or
     * container that is null.
     */
    public void clearTag() {
        if (listItemView1 != null && listItemView1.mPreview.getRelativeLayout() != null) {
            for (int i = 0; i < listItemView1.mPreview.getRelativeLayout().getChildCount(); i++) {
                if (listItemView1.mPreview.getRelativeLayout().getChildAt(i).getTag() != null
                        && listItemView1.mPreview.getRelativeLayout().getChildAt(i).getTag().equals("new")) {
                    listItemView1.mPreview.getRelativeLayout().removeViewAt(i);
                }
            }
        }

        if (listItemView2 != null && listItemView2.mPreview.getRelativeLayout() != null) {
            for (int i = 0; i < listItemView2.mPreview.getRelativeLayout().getChildCount(); i++) {
                if (listItemView2.mPreview.getRelativeLayout().getChildAt(i).getTag() != null
                        && listItemView2.mPreview.getRelativeLayout().getChildAt(i).getTag().equals("new")) {
                    listItemView2.mPreview.getRelativeLayout().removeViewAt(i);
                }
            }
        }

        if (listItemView3 != null && listItemView3.mPreview.getRelativeLayout() != null) {
            for (int i = 0; i < listItemView3.mPreview.getRelativeLayout().getChildCount(); i++) {
                if (listItemView3.mPreview.getRelativeLayout().getChildAt(i).getTag() != null
                        && listItemView3.mPreview.getRelativeLayout().getChildAt(i).getTag().equals("new")) {
                    listItemView3.mPreview.getRelativeLayout().removeViewAt(i);
                }
            }
        }

        if (listItemView4 != null && listItemView4.mPreview.getRelativeLayout() != null) {
            for (int i = 0; i < listItemView4.mPreview.getRelativeLayout().getChildCount(); i++) {
                if (listItemView4.mPreview.getRelativeLayout().getChildAt(i).getTag() != null
                        && listItemView4.mPreview.getRelativeLayout().getChildAt(i).getTag().equals("new")) {
                    listItemView4.mPreview.getRelativeLayout().removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        int position = -1;
        if (tag != null && TextUtils.isDigitsOnly(tag.toString())) {
            position = Integer.parseInt(tag.toString());
        }
        if (position < 0) {
            return;
        }
        synchronized (mLock) {
            if (mListBean != null && mListBean.getContents().size() > position) {
                ListDataBean listDataBean = ThemeStoreUtils
                        .createListDataBeanByThemeBaseBean(position, mListBean);
                ThemeStoreManager.getPlayManager().jumpToGooglePlay(
                        getContext(), listDataBean);
                Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                        "themestore_theme_click", "", mListBean.moduleId + "", getTabModuleId() + "");
            }
        }
    }

    public Object mLock = new Object();

    /**
     * Only the assignment is locked; the rest of the update uses the new bean directly. More than
     * four contents turn on the title's more link, and at most four cards are filled, in order. A
     * null bean or null contents leaves the cards as they were.
     */
    public void setData(ThemeBaseBean listBean) {
        synchronized (mLock) {
            mListBean = listBean;
        }
        if (listBean != null) {
            featuredListViewTitle.setTitle(listBean.moduleName);
            List<ContentItemBean> newContents = mListBean.getContents();
            if (newContents != null) {
                hasMore = newContents.size() > 4;
                featuredListViewTitle.showOrHideMore(hasMore);
                int displayCount;
                if (hasMore) {
                    displayCount = 4;
                } else {
                    displayCount = newContents.size();
                }
                // Hiding every card first keeps a reused row from showing cards left over from an
                // earlier bean.
                listItemView1.setVisibility(GONE);
                listItemView2.setVisibility(GONE);
                listItemView3.setVisibility(GONE);
                listItemView4.setVisibility(GONE);
                for (int i = 0; i < displayCount; i++) {
                    // displayCount is at most 4, so i % 4 equals i, and each card gets the content
                    // at its own index.
                    int tag = i % 4;
                    if (tag == 0) {
                        listItemView1.setVisibility(VISIBLE);
                        listItemView1.setData(newContents.get(i));
                    } else if (tag == 1) {
                        listItemView2.setVisibility(VISIBLE);
                        listItemView2.setData(newContents.get(i));
                    } else if (tag == 2) {
                        listItemView3.setVisibility(VISIBLE);
                        listItemView3.setData(newContents.get(i));
                    } else if (tag == 3) {
                        listItemView4.setVisibility(VISIBLE);
                        listItemView4.setData(newContents.get(i));
                    }
                }
                // An empty partner of a lone card is set to INVISIBLE rather than GONE, so it
                // still takes its weighted half of the row and the single card keeps its width.
                // With three contents, cards 1 to 3 show and card 4 is INVISIBLE.
                if (listItemView2.getVisibility() != VISIBLE && listItemView1.getVisibility() == VISIBLE) {
                    listItemView2.setVisibility(INVISIBLE);
                }

                if (listItemView4.getVisibility() != VISIBLE && listItemView3.getVisibility() == VISIBLE) {
                    listItemView4.setVisibility(INVISIBLE);
                }
            }

        }


    }

    /**
     * Opens the more screen for this module, passing the bean and the tab id under
     * "extra_key_tab_module_id", then uploads a more-click event with the module and tab ids.
     */
    public OnClickListener mOnMoreClickedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = ThemeMoreActivity.createToActivityIntent(WeatherAppState.getContext(),
                    mListBean);
            intent.putExtra("extra_key_tab_module_id", getTabModuleId());
            IntentInvoker.startActivity(WeatherAppState.getContext(),
                    intent);
            Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(),
                    "themestore_more_click", "", mListBean.moduleId + "", getTabModuleId() + "");
        }
    };
}
