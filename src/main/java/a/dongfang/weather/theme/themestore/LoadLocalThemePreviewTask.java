/*
 * Background task that loads the thumbnail of one local theme through a controller and keeps it
 * for the caller to read after the task has run. The tag identifies the task: isSameTask reports
 * two tasks as the same when their tags are equal.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.background.BackgroundTask;
import a.dongfang.weather.theme.bean.BitmapBean;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.model.BaseController;

import android.content.Context;

public class LoadLocalThemePreviewTask extends BackgroundTask {
    public LocalThemeBean mBaseThemeBean;
    public BaseController mBaseController;
    public BitmapBean mBitmapBean;
    public Context mContext;
    public String mTag;

    public LoadLocalThemePreviewTask(Context context, BaseController controller,LocalThemeBean bean,
                                     String tag) {
        mContext = context;
        mBaseController = controller;
        mBaseThemeBean = bean;
        mTag = tag;
    }

    @Override
    public void doInBackground() {
        // Until this runs, getBitmapBean returns null.
        mBitmapBean = mBaseController.getThumbImage(mContext,mBaseThemeBean);
    }

    public BitmapBean getBitmapBean() {
        return mBitmapBean;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public boolean isSameTask(BackgroundTask otherTask) {
        if (!(LoadLocalThemePreviewTask.class.isInstance(otherTask)))
            return false;
        LoadLocalThemePreviewTask task = (LoadLocalThemePreviewTask) otherTask;
        // mTag must be non-null; instances of subclasses also pass the isInstance check.
        return mTag.equals(task.mTag);
    }
}
