/*
 * Fragment inside the welcome container that asks whether to set the wallpaper and shows the app's
 * name, looked up from its own package. Leaving through back posts AgreeSetWallpaperEvent(false).
 * The confirm view posts AgreeSetWallpaperEvent(true) and then pops the back stack. The title's
 * back view calls the activity's onBackPressed. Instances come from newInstance, which goes
 * through the Companion factory, and needCacheInMemory returns false.
 */
package a.dongfang.weather.function.location.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.AgreeSetWallpaperEvent;
import a.dongfang.weather.ui.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.framework.core.util.AppInfoUtils;

public final class WallpaperGuideFragment extends BaseFragment implements View.OnClickListener {

    public static final WallpaperGuideFragment.Companion Companion = new WallpaperGuideFragment.Companion();
    public TextView mAppName;

    public View mConfirm;
    public View mTitleBack;

    @Override
    public boolean onBackPressed() {
        Log.e("WeatherWelcomeFragment", "WallpaperGuideFragment onBackPressed");
        // Posts a declining answer each time this method runs. The false return is passed back to
        // the caller.
        EventBus.getDefault().post(new AgreeSetWallpaperEvent(false));
        return false;
    }

    @Override
    public void onClick(View view) {
        View target = this.mTitleBack;
        FragmentActivity activity = null;
        FragmentManager fragmentManager = null;

        if(target.equals(view)) {
            // Delegates to the activity's back handling instead of posting an event here.
            this.mActivity.onBackPressed();

        } else {
            target = this.mConfirm;

            if(target.equals(view)) {
                // The agreement is posted before the fragment is popped.
                EventBus.getDefault().post(new AgreeSetWallpaperEvent(true));

                activity = this.getActivity();
                // getActivity is null when the fragment is detached. In that case the event is
                // still posted but nothing is popped.
                if(activity != null) {
                    fragmentManager = activity.getSupportFragmentManager();
                    if(fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_guide, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated, after onCreateView has inflated the layout, and
        // both click targets are routed to onClick.
        View view2 = this.findViewById(R.id.title_back);
        this.mTitleBack = view2;
        view2 = this.findViewById(R.id.tv_confirm);
        this.mConfirm = view2;
        view2 = this.findViewById(R.id.tv_app_name);
        this.mAppName = (TextView)view2;
        view2 = this.mTitleBack;

        view2.setOnClickListener(this);
        view2 = this.mConfirm;

        view2.setOnClickListener(this);
        TextView appName = this.mAppName;

        Context context = this.getContext();
        Context appContext = this.getContext();

        // The package name comes from the context's application info, so the displayed name is
        // this app's own label as resolved by AppInfoUtils.
        String packageName = appContext.getApplicationInfo().packageName;
        appName.setText(AppInfoUtils.getAppName(context, packageName));
    }

    @Override
    public int getContainerViewId() {
        return R.id.welcome_container;
    }

    /**
     * Static shortcut to the Companion factory. Each call creates a new fragment with no
     * arguments.
     */
    public static final WallpaperGuideFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static final class Companion {
        public final WallpaperGuideFragment newInstance() {
            return new WallpaperGuideFragment();
        }

        public Companion() {
        }
    }
}
