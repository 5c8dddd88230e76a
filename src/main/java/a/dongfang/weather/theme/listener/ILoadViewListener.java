package a.dongfang.weather.theme.listener;

import android.view.View;

/**
 * Told when a view that loads its content has it ready.
 */
public interface ILoadViewListener {

    void onLoadViewFinish(View view);
}
