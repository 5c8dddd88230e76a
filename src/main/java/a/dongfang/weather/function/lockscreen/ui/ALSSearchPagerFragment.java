/*
 * A single page of the search pager, showing a title and a four-column grid of entries. The
 * entries come from setData, which must run before the view is created. It converts one content
 * group into AppInfo items holding a name, an icon URL and a link. The first page also shows a
 * second grid of recently used apps taken from ALSLockManager. Tapping an entry either opens its
 * link or launches its package, logs a statistic, and posts "finish_activity" so the lock screen
 * closes.
 */
package a.dongfang.weather.function.lockscreen.ui;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.ALSEvent;
import a.dongfang.weather.function.lockscreen.bean.SearchBean;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.info.AppInfo;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.ui.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ALSSearchPagerFragment extends BaseFragment
{

    public View mView;

    public RecyclerView mRecyclerView;

    public PackageManager mPm;

    public Context mContext;

    public RecyclerView mRecyclerRecently;

    /**
     * Holds the content group passed to setData, which is also the source of the title and the
     * entry list.
     */
    public SearchBean.ContentsBeanX mContents;

    public List<AppInfo> mAppInfoList;

    public String mTitle;

    /**
     * Holds the page index from setData. Only index 0 shows the recent-apps grid.
     */
    public int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = WeatherAppState.getContext();
        mPm = mContext.getPackageManager();
        mView = inflater.inflate(R.layout.alssearch_pager_view, null);
        TextView textView = (TextView) mView.findViewById(R.id.txt_title);
        // mTitle is null if setData was never called.
        textView.setText(mTitle);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_app);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Without setData the list is null, and an empty list stands in so the grid simply shows
        // nothing.
        SearchResultAdapter adapter = new SearchResultAdapter(mAppInfoList != null ? mAppInfoList : new ArrayList<AppInfo>());
        mRecyclerView.setAdapter(adapter);

        TextView mTxtTitle2 = (TextView) mView.findViewById(R.id.txt_title2);
        mRecyclerRecently = (RecyclerView) mView.findViewById(R.id.recycler_recontly_app);
        List<AppInfo> recentlyApp = ALSLockManager.getInstance().getRecentlyApp();
        // The recent grid and its heading are hidden on every page but the first, and also on the
        // first page when no recent apps exist.
        if (recentlyApp.size() == 0 || mPosition != 0)
        {
            mTxtTitle2.setVisibility(View.GONE);
            mRecyclerRecently.setVisibility(View.GONE);
        }
        else
        {
            mRecyclerRecently.setLayoutManager(new GridLayoutManager(mContext, 4));
            SearchResultAdapter mSearchResultAdapter = new SearchResultAdapter(recentlyApp);
            mRecyclerRecently.setAdapter(mSearchResultAdapter);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean needCacheInMemory()
    {
        return true;
    }

    @Override
    public int getContainerViewId()
    {
        return 0;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder>
    {

        public List<AppInfo> mList;

        /**
         * The list is stored as given, so the adapter reads whatever list the caller passed.
         */
        public SearchResultAdapter(List<AppInfo> list)
        {
            mList = list;
        }

        @Override
        public int getItemCount()
        {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final AppInfo info = mList.get(position);
            holder.mTxtName.setText(info.getAppName());
            // Without an icon URL, the installed app's icon is used. A missing package is logged
            // and clears the icon.
            if (TextUtils.isEmpty(info.getIconUrl()))
            {
                try
                {
                    // Flags 0 requests no extra metadata, since only the label-free icon is needed
                    // here.
                    ApplicationInfo applicationInfo = mPm.getApplicationInfo(info.getAppPackageName(), 0);
                    holder.mImgIcon.setImageDrawable(applicationInfo.loadIcon(mPm));
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                    holder.mImgIcon.setImageDrawable(null);
                }
            }
            else
            {
                com.bumptech.glide.Glide.with((mContext)).load(info.getIconUrl()).into(holder.mImgIcon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A non-empty link takes precedence over the package. Entries built by setData
                    // set only a name, an icon and a link, so they always take this branch when
                    // their link is non-empty.
                    if (!TextUtils.isEmpty(info.getUrl()))
                    {
                        Seq101OperationStatistic
                                .uploadStatistic(WeatherAppState.getContext(), "left_sea_res_cli", "", "",info.getUrl());
                        // NEW_TASK is required because the activity is started from the
                        // application context.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(info.getUrl()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WeatherAppState.getContext().startActivity(intent);
                    }
                    else
                    {
                        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sea_res_cli","","",info.getAppPackageName());
                        Intent intentest = mPm.getLaunchIntentForPackage(info.getAppPackageName());
                        // the app may have been uninstalled or have no launcher activity
                        if (intentest != null)
                        {
                            intentest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            WeatherAppState.getContext().startActivity(intentest);
                        }
                    }

                    // "finish_activity" is posted after either branch, even when no launch intent
                    // was found.
                    ALSEvent mALSEvent = new ALSEvent();
                    mALSEvent.mAction = "finish_activity";
                    EventBus.getDefault().post(mALSEvent);
                }
            });
        }


        @Override
        public SearchResultAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
            // parent still supplies the layout params.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alssearch_main_view_item, parent, false));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {

            public ImageView mImgIcon;
            public TextView mTxtName;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
                mTxtName = (TextView) itemView.findViewById(R.id.txt_name);
            }
        }

    }

    /**
     * ALSSearchMainView calls this before the page is attached. Each call builds a fresh entry
     * list and does not append to the old one.
     */
    public void setData(SearchBean.ContentsBeanX contents, int position)
    {
        mContents = contents;
        mPosition = position;
        mAppInfoList = new ArrayList<AppInfo>();
        mTitle = mContents.getName();
        // Each entry copies its name, icon and link, while the package name stays unset.
        for (int i = 0; i < mContents.getContents().size(); i++)
        {
            SearchBean.ContentsBeanX.ContentsBean bean = mContents.getContents().get(i);
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(bean.getName());
            appInfo.setIconUrl(bean.getIcon());
            appInfo.setUrl(bean.getUrl());
            mAppInfoList.add(appInfo);
        }
    }
}
