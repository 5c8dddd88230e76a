/*
 * Lets the user choose an installed launcher activity to bind to the calendar or clock tap. The
 * intent extra "calendar_clock_binding_app" picks the target, and "app_widget" carries the current
 * binding as "package#activity". onCreate shows a loading view, and 100 ms later LoadRecentCall
 * fills mResolveInfos off the main thread and binds an AppAdapter over that same list. Tapping a
 * row other than the current binding saves its "package#activity" key through
 * WeatherSettingController, commits it and finishes with RESULT_OK.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.WeatherSettingController;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity implements View.OnClickListener
{
    public TextView mAppTitle;
    public View mBack;

    public View mLoadStatus;
    public ListView mAppList;
    public List<ResolveInfo> mResolveInfos;
    public AppAdapter mAppAdapter;
    /**
     * Binding target read from the intent: 1 means calendar and 2 means clock. 0 closes the
     * screen, and 0 is also the default when the extra is missing. Any other value leaves the
     * title unset and makes taps do nothing.
     */
    public int mType;
    public static final int TOKEN_SAVE_CALENDAR = 1;
    public static final int TOKEN_SAVE_CLOCK = 2;
    /**
     * Current binding as "package#activityName". It is compared against each row to tick that
     * row's checkbox and to ignore taps on it; empty means nothing is bound.
     */
    public String mSelectPackage = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_activity);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mType = getIntent().getIntExtra("calendar_clock_binding_app", 0);
        mSelectPackage = getIntent().getStringExtra("app_widget");
        if (mSelectPackage == null)
        {
            mSelectPackage = "";
        }
        // finish only schedules closing, so the rest of onCreate still runs and the load is still
        // posted; onPostExecute then sees isFinishing and skips binding.
        if (mType == 0)
        {
            finish();
        }

        mAppTitle = (TextView) findViewById(R.id.app_title);
        if (mType == TOKEN_SAVE_CALENDAR)
        {
            mAppTitle.setText(getString(R.string.setting_tap_calendar));
        }
        else if (mType == TOKEN_SAVE_CLOCK)
        {
            mAppTitle.setText(getString(R.string.setting_tap_clock));
        }
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mLoadStatus = findViewById(R.id.load_status);
        mLoadStatus.setVisibility(View.VISIBLE);
        mAppList = (ListView) findViewById(R.id.app_list);

        // The list must exist before loading starts, since getInstalledApps adds into it and adds
        // nothing when it is null.
        mResolveInfos = new ArrayList<ResolveInfo>();
        // The Handler is tied to the main thread, so the task is started there, as
        // AsyncTask.execute requires, about 100 ms after the loading view is made visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                new LoadRecentCall().execute();
            }
        }, 100);
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(mBack))
        {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0)
                {
                    finish();
                }
                return false;
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears under the same lock getInstalledApps takes, then drops the reference; an empty
        // list is left in place.
        if (mResolveInfos != null && !mResolveInfos.isEmpty())
        {
            synchronized (mResolveInfos)
            {
                mResolveInfos.clear();
            }
            mResolveInfos = null;
        }
    }

    /**
     * Runs getInstalledApps on a worker thread and returns the adapter; onPostExecute, on the main
     * thread, hides the loading view and attaches the adapter unless the activity is finishing.
     * The String parameters are ignored.
     */
    private class LoadRecentCall extends AsyncTask<String, Integer, BaseAdapter>
    {

        @Override
        public BaseAdapter doInBackground(String... params)
        {
            getInstalledApps();
            mAppAdapter = new AppAdapter(mResolveInfos);
            return mAppAdapter;
        }

        @Override
        public void onPostExecute(BaseAdapter adapter)
        {
            if (AppListActivity.this.isFinishing())
            {
                return;
            }
            mLoadStatus.setVisibility(View.GONE);
            mAppList.setAdapter(adapter);
        }
    }

    private class AppAdapter extends BaseAdapter
    {

        public LayoutInflater mInflater;
        public List<ResolveInfo> mAppBaseInfo;

        public AppAdapter(List<ResolveInfo> appBaseInfo)
        {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mAppBaseInfo = appBaseInfo;
        }

        @Override
        public int getCount()
        {
            return mAppBaseInfo.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mAppBaseInfo.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and both new and
            // reused rows are rebound to the position through that holder.
            View view;
            if (convertView == null)
            {
                ViewHolder holder = new ViewHolder();
                view = holder.mRootView;
                view.setTag(holder);
            }
            else
            {
                view = convertView;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.updateView(position);
            return view;
        }

        /**
         * Each holder inflates one row and is also its click listener; mPosition is reset on every
         * bind, so a recycled row reports its current item.
         */
        class ViewHolder implements View.OnClickListener
        {

            public View mRootView;
            public ImageView mAppIcon;
            public TextView mAppName;
            public CheckBox mAppSelect;
            public int mPosition;

            public ViewHolder()
            {
                mRootView = mInflater.inflate(R.layout.app_list_item, null);
                mAppIcon = (ImageView) mRootView.findViewById(R.id.app_icon);
                mAppName = (TextView) mRootView.findViewById(R.id.app_name);
                mAppSelect = (CheckBox) mRootView.findViewById(R.id.app_select);
                mRootView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v)
            {
                // With a current binding, a tap on the row whose "package#activity" key matches it
                // is ignored. For example, a binding of "pkg#pkg.Main" blocks only that activity's
                // row, and with no binding every row passes.
                if (!TextUtils.isEmpty(mSelectPackage))
                {
                    String pkgName = mResolveInfos.get(mPosition).activityInfo.packageName + "#" + mResolveInfos.get(mPosition).activityInfo.name;
                    if (pkgName.equals(mSelectPackage))
                    {
                        return;
                    }
                }
                openOptionsDialog(mPosition);
            }

            public void updateView(int position)
            {
                mPosition = position;
                // Icon and label are loaded from the PackageManager on every bind, on the main
                // thread.
                Drawable icon = mAppBaseInfo.get(position).activityInfo.loadIcon(getPackageManager()).mutate();
                if (null != icon)
                {
                    mAppIcon.setImageDrawable(icon);
                }
                String appName = mAppBaseInfo.get(position).activityInfo.loadLabel(getPackageManager()).toString();
                if (!appName.equals(""))
                    mAppName.setText(appName);
                // The checkbox is set both ways on every bind, because a recycled row may still
                // carry the tick of an earlier item.
                if (mSelectPackage != null && mSelectPackage.equals(mAppBaseInfo.get(position).activityInfo.packageName + "#" + mAppBaseInfo.get(position).activityInfo.name))
                {
                    mAppSelect.setChecked(true);
                }
                else
                {
                    mAppSelect.setChecked(false);
                }
            }
        }
    }

    /**
     * Binds the tapped app to the calendar or clock tap, as mType asks.
     */
    private void openOptionsDialog(int position)
    {
        // Any mType other than 1 or 2 makes the tap do nothing.
        if (mType == TOKEN_SAVE_CALENDAR)
        {
            saveCalendarApp(mResolveInfos.get(position));
        }
        else if (mType == TOKEN_SAVE_CLOCK)
        {
            saveClockApp(mResolveInfos.get(position));
        }
    }

    /**
     * Adds launcher activities (ACTION_MAIN with CATEGORY_LAUNCHER) from other packages, keeping
     * only exported ones. The query returns one entry per activity, so an app with two launcher
     * activities shows two rows. A RuntimeException from the query is printed, and the list is
     * left as it was.
     */
    private void getInstalledApps()
    {
        List<ResolveInfo> resolves = null;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        try
        {
            resolves = getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_INTENT_FILTERS);
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
        }
        // The field is read once into a local, so onDestroy setting it to null cannot break the
        // loop; the lock is the one onDestroy clears under.
        List<ResolveInfo> infos = mResolveInfos;
        if (resolves != null && infos != null)
        {
            synchronized (infos)
            {
                for (ResolveInfo app : resolves)
                {
                    if (!getPackageName().equals(app.activityInfo.packageName))
                    {
                        if (app.activityInfo.exported)
                            infos.add(app);
                    }
                }
            }
        }
    }

    /**
     * Stores the calendar binding as "package#activity" and commits it through
     * WeatherSettingController, then finishes; saveClockApp does the same for the clock binding.
     */
    private void saveCalendarApp(ResolveInfo resolveInfo)
    {
        WeatherSettingController.getInstance().setClickCalendarPkg(resolveInfo.activityInfo.packageName + "#" + resolveInfo.activityInfo.name);
        WeatherSettingController.getInstance().commit(true);
        processOnUpdateComplete();
    }

    private void saveClockApp(ResolveInfo resolveInfo)
    {
        WeatherSettingController.getInstance().setClickClockPkg(resolveInfo.activityInfo.packageName + "#" + resolveInfo.activityInfo.name);
        WeatherSettingController.getInstance().commit(true);
        processOnUpdateComplete();
    }

    /**
     * Reports RESULT_OK with an empty intent, so the caller learns only that a choice was saved;
     * it then finishes and replaces the exit transition with the given animations.
     */
    private void processOnUpdateComplete()
    {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.not_change, R.anim.exit_out);
    }
}
