package a.dongfang.weather;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the start command: Robolectric boots the app from its manifest, then this starts the
 * launcher activity, or the activity, service or receiver named by {@code -Dstart=<class>} (with
 * {@code -Dstart.action=<action>} for a receiver), lets the main looper run for {@code -Dstart.seconds}
 * (default 10) so that screens hand on to each other, prints each activity started with the texts it
 * shows, and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private final List<ActivityController<? extends Activity>> mShown = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + (app.getClass() == Application.class
                ? " (the manifest names no application class: AppApplication is not in the build yet)" : ""));

        String name = System.getProperty("start");
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(System.getProperty("start.action")).setComponent(new ComponentName(app, name));
        if (intent == null) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        Class<?> cls = load(intent.getComponent().getClassName());
        if (cls == null) {
            return;
        }
        if (Activity.class.isAssignableFrom(cls)) {
            show(cls, intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            System.out.println("service: " + cls.getName());
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            System.out.println("receiver: " + cls.getName());
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } else {
            System.out.println(cls.getName() + " is no activity, service or receiver");
            return;
        }

        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ComponentName component = next.resolveActivity(app.getPackageManager());
                Class<?> nextCls = component == null ? null : load(component.getClassName());
                if (nextCls != null && Activity.class.isAssignableFrom(nextCls)) {
                    show(nextCls, next);
                }
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < mShown.size(); i++) {
            Activity activity = mShown.get(i).get();
            File png = new File(dir, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png");
            shoot(activity, png);
            List<String> texts = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), texts);
            System.out.println("activity " + (i + 1) + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts + " -> " + png);
        }
    }

    private void show(Class<?> cls, Intent intent) {
        System.out.println("starting " + cls.getName() + " " + intent);
        try {
            mShown.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
        } catch (RuntimeException e) {
            System.out.println(cls.getName() + " failed to start:");
            e.printStackTrace(System.out);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet");
            return null;
        }
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void shoot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
