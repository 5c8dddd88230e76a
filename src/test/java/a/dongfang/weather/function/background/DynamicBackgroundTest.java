/*
 * Exercises the dynamic weather background: DynamicBackgroundManager reads script XML into
 * ScriptBean trees, ScriptToXComponentHelper turns a script into an XPanel of XComponent children
 * with animator sets, and the mars classes advance and paint those animations. The weather type
 * and day flag passed to getBackgroundScriptName choose which script file is read. It also checks
 * that overlapping async builds deliver only the newest request, and that BackgroundTaskManager
 * runs a task once and reports to observers on the main thread.
 */
package a.dongfang.weather.function.background;

import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.bean.TranslateBehaviorBean;
import a.dongfang.weather.function.background.module.BackgroundConstants;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;
import a.dongfang.weather.function.background.module.ScriptToXComponentHelper;
import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.mars.XFrameClock;
import a.dongfang.weather.mars.XMatrix;
import a.dongfang.weather.mars.XPanel;
import a.dongfang.weather.mars.XScale;
import a.dongfang.weather.theme.background.BackgroundTask;
import a.dongfang.weather.theme.background.BackgroundTaskManager;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather background scripts, the components built from them and the mars animation framework.
 * Native graphics, since the builder reads the MIME type of each drawable it decodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicBackgroundTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final DynamicBackgroundManager mManager = DynamicBackgroundManager.getInstance();

    /**
     * The second flag is passed as true, which selects the dynamic script name; a name with no
     * script gives null.
     */
    private ScriptBean script(int weatherType, boolean isDay) {
        return mManager.getScriptBean(DynamicBackgroundManager.getBackgroundScriptName(weatherType, true, isDay));
    }

    @Test
    public void rainScriptIsParsedAndBuildsItsAnimation() {
        // Type 7 by day selects the rainy day script, as its background src shows.
        ScriptBean rain = script(7, true);

        assertEquals(mApp.getPackageName(), rain.getThemePackageName());
        assertEquals("default_background_rainy_day_bg", rain.getBackgroundBean().getSrc());
        // The cast holds only if the first behaviour in the first image's set is a translate.
        TranslateBehaviorBean fall = (TranslateBehaviorBean) rain.getImageBean(0).getSetBehaviorBean().getBeahaviorBean(0);
        assertEquals(800f, fall.getToYDelta(), 0);
        assertEquals(-1, fall.getRepeatCount());

        // The panel is built for a 480 by 800 area; the rain script yields one child, and its
        // behaviours give that child an animator set.
        XPanel panel = (XPanel) new ScriptToXComponentHelper(mApp).loadComponent(rain, 480, 800);
        assertNotNull(panel.getBg());
        assertEquals(1, panel.mStoreComponent.size());
        assertNotNull(panel.mStoreComponent.get(0).mAnimatorSet);
    }

    @Test
    public void weatherTypesShareTheirKindsScripts() {
        mManager.init();

        // init loads 14 scripts, and several weather types share one kind's script, such as 11 for
        // cloudy and 21 for snowy.
        assertEquals(14, mManager.mScriptBeans.size());
        assertEquals(BackgroundConstants.WEATHER_DYNAMICBACKGROUND_CLOUDY_NIGHT, DynamicBackgroundManager.getBackgroundScriptName(11, true, false));
        assertEquals(BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SNOWY_DAY, DynamicBackgroundManager.getBackgroundScriptName(21, true, true));
        // An unlisted type such as 99 falls back to the sunny script.
        assertEquals(BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SUNNY_DAY, DynamicBackgroundManager.getBackgroundScriptName(99, true, true));
        // With the second flag false, the static background name is returned instead of the
        // dynamic one.
        assertEquals(BackgroundConstants.WEATHER_BACKGROUND_RAINY_NIGHT, DynamicBackgroundManager.getBackgroundScriptName(16, false, false));
    }

    @Test
    public void missingOrBrokenScriptGivesNoScript() {
        // A missing file gives null instead of an exception.
        assertNull(mManager.getScriptBean("background/none.xml"));
        // Each snippet has one bad part, and parseScript must throw on every one of them.
        assertBroken("<script><image type=\"1\" x=\"left\" /></script>");
        assertBroken("<script><image type=\"1\" colour=\"1\" /></script>");
        assertBroken("<script><image type=\"1\"><alpha /></image></script>");
        assertBroken("<script><image type=\"1\"><set><wave /></set></image></script>");
    }

    private static void assertBroken(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Reaching fail means the snippet was accepted.
            DynamicBackgroundManager.parseScript(parser, "a.dongfang.weather");
            fail("parsed: " + xml);
        } catch (Exception expected) {
            // the manager then gives no script, and the background stays as it is
        }
    }

    @Test
    public void asyncBuildDeliversOnlyNewestRequest() throws Exception {
        final List<ScriptBean> built = new ArrayList<>();
        ScriptToXComponentHelper helper = new ScriptToXComponentHelper(mApp);
        helper.setOnBuildXComponentListener(new ScriptToXComponentHelper.OnBuildXComponentListener() {
            @Override
            public void onBuildXComponentFinish(XComponent component, ScriptBean scriptBean, int weatherType, int timeType) {
                built.add(scriptBean);
            }
        });

        // Two builds start back to back; the second supersedes the first, so only the type 8 night
        // script reaches the listener.
        helper.startLoadComponent(script(1, true), 480, 800);
        helper.startLoadComponent(script(8, false), 480, 800);
        // Polls up to 100 times at 50 ms until something is delivered, idling the main looper
        // because the listener is called there.
        for (int i = 0; i < 100 && built.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra wait gives a late delivery of the first request time to show up before the
        // count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, built.size());
        assertEquals(8, built.get(0).getWeatherType());
    }

    @Test
    public void frameClockAdvancesAnimation() {
        XPanel panel = (XPanel) new ScriptToXComponentHelper(mApp).loadComponent(script(7, true), 480, 800);
        XComponent drop = panel.mStoreComponent.get(0);
        // The clock is built with 40; after 41 ticks the delta is 25 ms and the time is 1025,
        // which is 41 times 25.
        XFrameClock clock = new XFrameClock(40);

        clock.tickFrame();
        panel.updateAnimator(clock.getCurrentTime());
        // The drop's Y after the first frame is the baseline for checking that it moved down.
        int top = drop.getY();
        for (int i = 0; i < 40; i++) {
            clock.tickFrame();
            panel.updateAnimator(clock.getCurrentTime());
        }

        assertEquals(25, clock.getDeltaTime());
        assertEquals(1025, clock.getCurrentTime());
        assertTrue(drop.getY() > top);
        panel.layout(0, 0, 480, 800);
        // Painting into a real bitmap-backed Canvas only has to finish without throwing.
        panel.paintCurrentFrame(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), 0, 0, 0, 480, 255, true);
    }

    @Test
    public void scaleReversesOnRepeat() {
        // Scales from 1 to 2 over 1000 ms with REVERSE repeat, timed from the first tick at 1: at
        // 501 x is halfway at 1.5, at 1501 y is halfway back at 1.5, and at 1751 x is 2 minus
        // 0.75, which is 1.25.
        XScale scale = new XScale(1, 1f, 2f, 1f, 2f, 0, 0f, 0, 0f, 1000, 2, XScale.REVERSE, -1, 0, 0);
        XMatrix matrix = new XMatrix();
        XComponent component = new XPanel(mApp, 0, 0, 10, 10, null, 10, 10);

        scale.tick(matrix, component, 1, null);
        scale.tick(matrix, component, 501, null);
        assertEquals(1.5f, scale.mCurX, 0.001f);
        scale.tick(matrix, component, 1001, null);
        scale.tick(matrix, component, 1501, null);
        assertEquals(1.5f, scale.mCurY, 0.001f);
        scale.tick(matrix, component, 1751, null);
        assertEquals(1.25f, scale.mCurX, 0.001f);
    }

    @Test
    public void backgroundTaskRunsOnceAndTellsObserversOnMainThread() {
        final List<Runnable> queued = new ArrayList<>();
        // This executor only queues commands, so the test decides when the task body runs.
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                queued.add(command);
            }
        };
        final List<BackgroundTask> ended = new ArrayList<>();
        BackgroundTaskManager.BackgroundTaskObserver observer = new BackgroundTaskManager.BackgroundTaskObserver() {
            @Override
            public void onExecuteTaskEnd(BackgroundTask task) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                ended.add(task);
            }
        };
        final int[] runs = {0};
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground() {
                runs[0]++;
            }
        };
        BackgroundTaskManager.addObserver(observer);

        BackgroundTaskManager.executeTaskOnExecutor(task, executor);
        // Submitting the same task twice queues it only once.
        BackgroundTaskManager.executeTaskOnExecutor(task, executor);
        assertEquals(1, queued.size());
        // The command runs on the test thread, and the end callback is posted to the main looper;
        // idle delivers it, and the observer checks that it runs there.
        queued.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Removed so the observer does not stay registered with the manager for later tests.
        BackgroundTaskManager.removeObserver(observer);

        assertEquals(1, runs[0]);
        assertEquals(1, ended.size());
    }
}
