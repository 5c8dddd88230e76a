/*
 * Starts ClockActivity under Robolectric and reads its views: the time and date text, the memory
 * gauge fed from the shadow ActivityManager's MemoryInfo, and the flash and SOS tools. The effect
 * of each tool is read from the shadow CameraManager's torch mode for camera "0". addFlashCamera
 * must run before start so the activity finds a camera with a flash; without it the flash button
 * stays off.
 */
package a.dongfang.weather.function.clockscreen;

import a.dongfang.weather.R;
import a.dongfang.weather.function.clockscreen.ui.ClockActivity;

import android.app.ActivityManager;
import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clock screen: time and date, the memory gauge and the torch tools.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {
    /**
     * One mebibyte in bytes, used to set the memory sizes.
     */
    private static final long MB = 1024 * 1024;
    private Application mApp;
    private CameraManager mCameraManager;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mCameraManager = mApp.getSystemService(CameraManager.class);
    }

    private void addFlashCamera() {
        // Flash availability is the only characteristic set, and it is what gives camera "0" a
        // torch.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(mCameraManager).addCamera("0", characteristics);
    }

    private ClockActivity start() {
        return Robolectric.buildActivity(ClockActivity.class).setup().get();
    }

    @Test
    public void clockScreenShowsTimeAndDate() {
        // The time is taken before and after start, so the check still holds if the minute changes
        // while the activity starts.
        long before = System.currentTimeMillis();
        ClockActivity activity = start();
        String time = ((TextView) activity.findViewById(R.id.locker_content_time)).getText().toString();

        assertTrue(time.equals(DateFormat.getTimeFormat(mApp).format(before))
                || time.equals(DateFormat.getTimeFormat(mApp).format(System.currentTimeMillis())));
        assertEquals(DateFormat.format("EEEE, MMM dd", before).toString(),
                ((TextView) activity.findViewById(R.id.locker_content_date)).getText().toString());
    }

    @Test
    public void memoryGaugeShowsUsedPercent() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // The used share is (4000 - 1000) / 4000 = 75 %, which the gauge shows as "75%".
        info.totalMem = 4000 * MB;
        info.availMem = 1000 * MB;
        shadowOf(mApp.getSystemService(ActivityManager.class)).setMemoryInfo(info);

        ClockActivity activity = start();

        assertEquals("75%", ((TextView) activity.findViewById(R.id.locker_tv_clean_mem)).getText().toString());
    }

    @Test
    public void flashLightButtonSwitchesTorch() throws Exception {
        addFlashCamera();
        View flash = start().findViewById(R.id.locker_tool_flash_light);

        flash.performClick();
        // Selection follows the torch: the first click turns it on and the second turns it off.
        assertTrue(flash.isSelected());
        assertTrue(shadowOf(mCameraManager).getTorchMode("0"));

        flash.performClick();
        assertFalse(flash.isSelected());
        assertFalse(shadowOf(mCameraManager).getTorchMode("0"));
    }

    @Test
    public void flashLightStaysOffWithoutFlash() {
        View flash = start().findViewById(R.id.locker_tool_flash_light);

        // With no camera added, the click changes nothing and the button stays unselected.
        flash.performClick();

        assertFalse(flash.isSelected());
    }

    @Test
    public void sosBlinksTorchEverySecond() throws Exception {
        addFlashCamera();
        View sos = start().findViewById(R.id.locker_tool_sos);

        sos.performClick();
        // idle runs the work posted by the click, which turns the torch on right away.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sos.isSelected());
        assertTrue(shadowOf(mCameraManager).getTorchMode("0"));

        // Each further second of looper time flips the torch: it is off after one second and on
        // again after two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(mCameraManager).getTorchMode("0"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(mCameraManager).getTorchMode("0"));
    }
}
