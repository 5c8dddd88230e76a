/*
 * A dialog with an unlock button, inflated from dialog_unlock_video. When initView runs, the
 * btn_unlock click is wired to call the listener set by setLockListener, if any, and then post
 * ShowAdEvent(true) on the default EventBus. close() dismisses the dialog.
 */
package a.dongfang.weather.unLockFullscreen.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.ShowAdEvent;
import a.dongfang.weather.ui.BaseDialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class VideoUnLockDialog extends BaseDialog {


    /**
     * Read at click time, so setLockListener may be called before or after initView. If it was
     * never set, a click only posts the event.
     */
    public Function0<Unit> lockWeather;

    public RelativeLayout unLock;


    public final void setLockListener(Function0<Unit> lockListenerFun) {
        Intrinsics.checkNotNullParameter(lockListenerFun, "lockWeather");
        this.lockWeather = lockListenerFun;
    }

    public int getLayoutResources() {
        return R.layout.dialog_unlock_video;
    }

    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        unLockVideo();
    }

    private final void unLockVideo() {

        // If the layout has no btn_unlock, no click handler is installed.
        this.unLock = findViewById(R.id.btn_unlock);
        if (this.unLock != null) {
            RelativeLayout unLock = this.unLock;

            unLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function0<Unit> lockWeather = VideoUnLockDialog.this.lockWeather;
                    if (lockWeather != null) {
                        lockWeather.invoke();
                    }
                    // Posted on every click, whether or not a listener was set.
                    EventBus.getDefault().post(new ShowAdEvent(true));
                }
            });

        }
    }


    public VideoUnLockDialog(Context context) {
        super(context);
    }


    public final void close() {
        this.dismiss();

    }
}
