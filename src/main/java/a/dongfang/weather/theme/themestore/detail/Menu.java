/*
 * Shows a drop-down list of string items under an anchor view inside a PopupWindow. Items come
 * from string resources, and a click reports the item's position, which matches its index in the
 * resource array.
 */
package a.dongfang.weather.theme.themestore.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The menu of a page's title bar: a list of items dropped down under the title.
 */
public class Menu {

    public Context mContext;
    public ListView mListView;
    public PopupWindow mPopupWindow;

    public Menu(Context context) {
        mContext = context;
        mListView = new ListView(context);
        // The popup is sized to its content and created focusable, so it takes key input while it
        // is shown.
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * @param resIds string resources of the items
     */
    public void setResourceIdNew(int[] resIds) {
        // Resources are resolved in order, so list position i is resIds[i]; an empty array gives
        // an empty menu.
        String[] items = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            items[i] = mContext.getString(resIds[i]);
        }
        // Each call replaces the adapter, and with it all earlier items.
        mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
