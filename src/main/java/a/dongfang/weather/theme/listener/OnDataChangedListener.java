package a.dongfang.weather.theme.listener;

/**
 * Told when the data a page shows has changed.
 */
public interface OnDataChangedListener {

    void onDataChanged();
}
