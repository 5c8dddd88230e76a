/*
 * Finds the shared title bar's back button, title text and menu icons inside a root view. It
 * styles the title with the host's typeface when that host can apply one.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.theme.ui.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleLayoutHolder extends ViewHolder {
    public View mBack;
    public TextView mTitle;
    public ImageView mMenuItem1;
    public ImageView mMoreMenu;
    public ImageView mShuffleMenu;
    public ImageView mMenuItem2;
    public ImageView mLocalMenu;

    public TitleLayoutHolder(Context context, View rootView) {
        super(context, rootView);

        mBack = findViewById(R.id.title_back);
        mTitle = (TextView) findViewById(R.id.title_text);
        mMenuItem1 = (ImageView) findViewById(R.id.memu_item1);
        mMenuItem2 = (ImageView) findViewById(R.id.memu_item2);
        mMoreMenu = (ImageView) findViewById(R.id.more_menu);
        mShuffleMenu = (ImageView) findViewById(R.id.memu_shuffle);
        mLocalMenu = (ImageView) findViewById(R.id.menu_local);
        // The typeface is applied only when the root view's context implements FontManager;
        // otherwise the title keeps its default font.
        Context rootContext = mRootView.getContext();
        if (rootContext instanceof FontManager) {
            FontManager manager = (FontManager) rootContext;
            manager.applyTypeface(mTitle, 4, true);
        }
    }

    /**
     * The value goes to setBackgroundResource, so it must be a resource id, not a color value.
     */
    public void setBackgroundColor(int newColor) {
        mRootView.setBackgroundResource(newColor);
    }
}
