/*
 * Shared base for the preview pagers. It holds the listener that receives a tapped page's
 * position, plus two flags that subclasses read: whether an extra supporting-themes page is added,
 * and whether pages keep a fixed proportion. Both flags default to true.
 */
package a.dongfang.weather.theme.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 此将数据处理逻辑分离出来，用于不需要主题支持，等各种数据类型适配使用。此处处理分发逻辑就可以。
 */
public abstract class DetailPreviewBaseAdapter extends PagerAdapter {


    public interface IDetailPreviewImageAdapter {

        public void previewImageClick(int position);
    }

    /**
     * When this is null, the subclasses' onClick ignores taps.
     */
    public IDetailPreviewImageAdapter mListener;

    public boolean mEnableSupportingThemes = true;

    public boolean mEnableProportion = true;

    public DetailPreviewBaseAdapter() {

    }

    public void setPreviewImageAdapterListener(IDetailPreviewImageAdapter listener) {
        mListener = listener;
    }


    public void setEnableSupportingThemes(boolean enable) {
        mEnableSupportingThemes = enable;
    }

    public void setEnableProportion(boolean enable) {
        mEnableProportion = enable;
    }

}
