/*
 * Shows a RecyclerView, built in code, over one shared row list, mList, which setSearchKey and
 * reset rewrite and ReturnAdapter reads by position. Every row is an AppInfo. An empty URL marks
 * an app row and a non-empty URL marks a web search row, and both binding and the click handler
 * branch on that test. The launchable app list is read from the PackageManager once per view and
 * reused for every later key.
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

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Results shown while typing on the default search tab: the launchable apps whose label contains
 * the key, then one row per search site of the search list whose URL takes the keyword. A tap
 * launches the app, which also becomes the newest recent app, or opens the search, and then the
 * lock screen is closed.
 */
public class ALSSearchReturnView extends FrameLayout
{

    /**
     * Used for resource strings and Glide loads; clicks start activities through WeatherAppState's
     * context instead.
     */
    public Context mContext;

    public PackageManager mPm;

    public RecyclerView mRecyclerView;

    public ReturnAdapter mAdapter;

    /**
     * Launchable apps, read once on the first search.
     */
    public List<AppInfo> mInstalledApps;

    /**
     * Rows on screen, apps first and search rows after. The adapter reads this list directly, so
     * it may only change together with a notifyDataSetChanged call, as in setSearchKey and reset.
     */
    public List<AppInfo> mList = new ArrayList<AppInfo>();

    public ALSSearchReturnView(Context context)
    {
        this(context, null);
    }

    public ALSSearchReturnView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mPm = context.getPackageManager();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ReturnAdapter();
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds the rows for the key. App labels match without regard to case; each distinct search
     * URL gives one row, with "${keywords}" replaced by the encoded key.
     */
    public void setSearchKey(String key)
    {
        // Clearing first makes each call replace the rows rather than add to them.
        mList.clear();
        // A null key throws here. A key that is empty after trimming matches every app, because
        // contains("") is true for any label, and its search rows get an empty keyword. Example:
        // key " Map " gives word "Map" and lowerWord "map", which matches a label "Maps".
        String word = key.trim();
        String lowerWord = word.toLowerCase(Locale.getDefault());
        for (AppInfo app : getInstalledApps())
        {
            if (app.getAppName().toLowerCase(Locale.getDefault()).contains(lowerWord))
            {
                mList.add(app);
            }
        }
        // Holds the URL templates already used, so a template listed in more than one group gives
        // a single row, since add returns false on the repeat. Because of the && order, only
        // templates holding the placeholder reach the set.
        Set<String> urls = new HashSet<String>();
        for (SearchBean bean : ALSLockManager.getInstance().getSearchBeanList())
        {
            for (SearchBean.ContentsBeanX group : bean.getContents())
            {
                for (SearchBean.ContentsBeanX.ContentsBean site : group.getContents())
                {
                    String url = site.getUrl();
                    if (url != null && url.contains("${keywords}") && urls.add(url))
                    {
                        AppInfo info = new AppInfo();
                        info.setAppName(mContext.getString(R.string.als_search_on, word, site.getName()));
                        info.setIconUrl(site.getIcon());
                        // Uri.encode percent-encodes the keyword, so word "a b" turns
                        // "…?q=${keywords}" into "…?q=a%20b". This non-empty URL is also what
                        // marks the row as a search row.
                        info.setUrl(url.replace("${keywords}", Uri.encode(word)));
                        mList.add(info);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void reset()
    {
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Filled on the first call and then kept, so apps installed or removed later do not show in
     * this view. Each launcher activity gives one entry with its label and package, and icons are
     * loaded later, at bind time.
     */
    private List<AppInfo> getInstalledApps()
    {
        if (mInstalledApps == null)
        {
            mInstalledApps = new ArrayList<AppInfo>();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo resolveInfo : mPm.queryIntentActivities(intent, 0))
            {
                AppInfo app = new AppInfo();
                app.setAppName(resolveInfo.loadLabel(mPm).toString());
                app.setAppPackageName(resolveInfo.activityInfo.packageName);
                mInstalledApps.add(app);
            }
        }
        return mInstalledApps;
    }

    public class ReturnAdapter extends RecyclerView.Adapter<ReturnAdapter.MyViewHolder>
    {

        @Override
        public int getItemCount()
        {
            return mList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alssearch_main_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final AppInfo info = mList.get(position);
            holder.mTxtName.setText(info.getAppName());
            if (TextUtils.isEmpty(info.getUrl()))
            {
                // Starting a Glide request with no source on this view drops any web icon request
                // left from a recycled row, so a late download cannot draw over the app icon set
                // below.
                com.bumptech.glide.Glide.with(mContext).load((String) null).into(holder.mImgIcon);
                try
                {
                    // If the package has gone since the list was read, the exception is only
                    // printed and the row shows no app icon.
                    ApplicationInfo applicationInfo = mPm.getApplicationInfo(info.getAppPackageName(), 0);
                    holder.mImgIcon.setImageDrawable(applicationInfo.loadIcon(mPm));
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                com.bumptech.glide.Glide.with(mContext).load(info.getIconUrl()).into(holder.mImgIcon);
            }
            // Set on every bind so that the listener captures this row's info, not the info from
            // an earlier use of the holder.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent;
                    if (TextUtils.isEmpty(info.getUrl()))
                    {
                        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sea_res_cli", "", "", info.getAppPackageName());
                        // Only app taps are stored as the recent app; search taps are only
                        // counted.
                        ALSLockManager.getInstance().setRecentlyApp(info);
                        // getLaunchIntentForPackage can return null. In that case nothing starts,
                        // but the lock screen is still told to finish.
                        intent = mPm.getLaunchIntentForPackage(info.getAppPackageName());
                    }
                    else
                    {
                        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "left_sea_res_cli", "", "", info.getUrl());
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                    }
                    if (intent != null)
                    {
                        // Needed because the start goes through an application context, which is
                        // not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WeatherAppState.getContext().startActivity(intent);
                    }
                    ALSEvent alsEvent = new ALSEvent();
                    alsEvent.mAction = "finish_activity";
                    EventBus.getDefault().post(alsEvent);
                }
            });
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
}
