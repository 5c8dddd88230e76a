/*
 * Minimal tab fragment whose view is a TextView created in code with fixed text. It is bound to
 * the main_container id and returns true from both needCacheInMemory and onBackPressed.
 */
package a.dongfang.weather.function.background.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewsFragment  extends BaseFragment {
    @Override
    public int getContainerViewId() {
        return R.id.main_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a non-null container, because the TextView takes its context from it.
        TextView t=new TextView(container.getContext());
        t.setText("news");
        return t;
    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
