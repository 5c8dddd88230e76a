/*
 * Maps each theme entry of a list to a row view for a list widget. getItemViewType picks a type
 * from the entry's layout field. getRowView then builds or reuses a view for that type and passes
 * the entry and the tab module id into the banner and two-item rows. The tab module id is stored
 * through setTabModuleId and read each time such a row is bound, so it should be set before rows
 * are drawn.
 */
package a.dongfang.weather.theme.themestore;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.utils.ScreenUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends GPlusListAdapter {
    public static final int STYLE_AD_ONE = 10;
    public static final int TYPE_BANNER_HALF = 6;
    public static final int TYPE_BANNER_ONE = 1;
    public static final int TYPE_CHOICE_THREE = 9;
    public static final int TYPE_CHOICE_TWO = 8;
    public static final int TYPE_LIST_THREE = 7;
    public static final int TYPE_LIST_TWO = 4;
    public static final int TYPE_NO_THEME = 13;
    public static final int TYPE_NULL = 0;
    public static final int TYPE_RECOMMEND_KITTY_PLAY = 30;
    public static final int TYPE_SEPERATOR = 5;
    public static final int TYPE_THEME = 2;
    public static final int TYPE_TWO_BANNER = 3;
    public Context mContext;
    /**
     * Module id of the tab this adapter serves. It is forwarded to banner rows and two-item rows
     * each time they are bound.
     */
    public int mTabModuleId;

    public ThemeListAdapter(Context context, List<ThemeBaseBean> list) {
        super(context, list);
        this.mContext = context;
    }

    /**
     * Looks up the platform status bar height resource by name. getIdentifier returns 0 when no
     * such resource exists, and the height is then taken as 0.
     */
    private int getStatusBarHeight() {
        int identifier = this.mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? this.mContext.getResources().getDimensionPixelSize(identifier) : 0;
    }

    public void setActivity() {
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are null or have no contents get the filler type. Otherwise layout 1 maps
        // to a single banner row, and layouts 3 and 7 both map to the two-item row. Any other
        // layout also falls back to the filler. Example: an entry with layout 7 and two contents
        // yields type 3.
        ThemeBaseBean item = getItem(position);
        if (item != null && item.getContents() != null && item.getContents().size() > 0) {
            int layout = item.layout;
            if (layout == 1) {
                return TYPE_BANNER_ONE;
            }
            if (layout == 3 || layout == 7) {
                return 3;
            }
            return TYPE_NULL;
        }
        return TYPE_NULL;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest type constant, TYPE_RECOMMEND_KITTY_PLAY (30), because
        // the list widget expects every view type to lie between 0 and this count minus 1.
        return 31;
    }

    @Override
    public View getRowView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused only when it already has the class this type needs, because
        // recycling may pass in a view built for another type. Otherwise a new view is created.
        switch (getItemViewType(position)) {
            case TYPE_NULL:
                if (view == null) {
                    view = new ThemeFillView(this.mContext);
                    // A 1 x 1 dp filler keeps entries without content nearly invisible. The size
                    // is set only on a new view, and a recycled filler keeps its earlier params.
                    view.setLayoutParams(new AbsListView.LayoutParams(ScreenSize.dp2px(1.0f), ScreenSize.dp2px(1.0f)));
                    break;
                }
                break;
            case TYPE_BANNER_ONE:
                if (view == null || !(view instanceof ScrollBigBannerRowView)) {
                    view = new ScrollBigBannerRowView(this.mContext);
                }
                // The banner row takes a list, so the single entry is wrapped in a one-element
                // list.
                ArrayList<ThemeBaseBean> arrayList = new ArrayList<>();
                arrayList.add(getItem(position));
                ((ScrollBigBannerRowView) view).setData(arrayList);
                ((ScrollBigBannerRowView) view).setTabModuleId(this.mTabModuleId);
                break;
            case TYPE_THEME:
                if (view == null || !(view instanceof ThemeRowItemView)) {
                    view = new ThemeRowItemView(this.mContext);
                    break;
                } else {
                    ((ThemeRowItemView) view).clearTag();
                }
                break;
            case 3:
                if (view == null || !(view instanceof ThemeTwoItemRowView)) {
                    view = new ThemeTwoItemRowView(this.mContext);
                } else {
                    ((ThemeTwoItemRowView) view).clearTag();
                }
                ((ThemeTwoItemRowView) view).setData(getItem(position));
                ((ThemeTwoItemRowView) view).setTabModuleId(this.mTabModuleId);
                break;
            case 4:
                if (view == null || !(view instanceof SmallBannerRowView)) {
                    view = new SmallBannerRowView(this.mContext);
                    break;
                }
                break;
            case TYPE_SEPERATOR:
                if (view == null || !(view instanceof SeparatorItemView)) {
                    view = new SeparatorItemView(this.mContext);
                    break;
                }
                break;
            case STYLE_AD_ONE:
                break;
            case TYPE_NO_THEME:
                if (view == null || !(view instanceof NoDataTipView)) {
                    view = new NoDataTipView(this.mContext);
                }
                // Screen height below the status bar, of which the tip takes two thirds
                int visibleHeight = ScreenUtil.getScreenHeight(this.mContext) - getStatusBarHeight();
                // Example: a screen height of 1920 px minus a 60 px status bar gives 1860. Then
                // 1860 - 620 = 1240 px tall, at full screen width.
                view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(this.mContext), visibleHeight - (visibleHeight / 3)));
                ((NoDataTipView) view).setTextView(R.string.themestore_tab_no_theme);
                break;
            case TYPE_RECOMMEND_KITTY_PLAY:
                if (view == null || !(view instanceof RecommendKittyPlay)) {
                    view = new RecommendKittyPlay(this.mContext);
                    break;
                }
                break;
        }
        return view;
    }

    /**
     * Only stores the id. Rows that are already bound keep the old id until getRowView binds them
     * again.
     */
    public void setTabModuleId(int tabModuleId) {
        this.mTabModuleId = tabModuleId;
    }
}
