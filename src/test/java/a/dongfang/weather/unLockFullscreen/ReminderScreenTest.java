package a.dongfang.weather.unLockFullscreen;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import common.data.local.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a.dongfang.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderScreenTest {

    /** The window has no title bar of its own, so the layout's title line shows the reminder's title. */
    @Test
    public void dailyReminderShowsItsTitleInItsOwnTitleLine() {
        DailyOrNightActivity activity = Robolectric.buildActivity(DailyOrNightActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("天气提醒"));
    }

    /** A stored index past the end of the server's news titles wraps to the first title. */
    @Test
    public void newsReminderWrapsStoredIndexPastTheTitles() throws InterruptedException {
        PreferenceHelper.getInstance().putInt("newsIndex", 5);
        Intent intent = new Intent().putExtra("newsOrVideo", 1);
        NewOrVideoActivity activity = Robolectric.buildActivity(NewOrVideoActivity.class, intent).setup().get();

        for (int i = 0; i < 500 && activity.mTitle.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("今日热点新闻", activity.mTitle.getText().toString());
        assertEquals(1, PreferenceHelper.getInstance().getInt("newsIndex"));
    }
}
