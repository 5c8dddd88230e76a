package a.dongfang.weather.billing;

import a.dongfang.weather.function.lockscreen.module.LockUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * With the billing service answering unpaid, the paid lock-screen features stay locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidFeatureTest {

    @Test
    public void unpaidKeepsSvipLocked() {
        assertFalse(LockUtil.checkSVIP());
    }
}
