package a.dongfang.weather.unLockFullscreen;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a.dongfang.weather.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReminderScreenTest {

    /** The window has no title bar of its own, so the layout's title line shows the reminder's title. */
    @Test
    public void dailyReminderShowsItsTitleInItsOwnTitleLine() {
        DailyOrNightActivity activity = Robolectric.buildActivity(DailyOrNightActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("天气提醒"));
    }
}
