/*
 * Checks how the unit-aware getters of the weather beans turn a stored value into the unit picked
 * by an integer code. Each test sets a value, and sometimes its unit string, then reads it back
 * under several codes. The expected numbers are the plain conversions, so a change to a factor or
 * to rounding shows up here.
 */
package a.dongfang.weather.utils;

import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The unit settings applied to the values of the data beans (codes of SettingDefaultConst).
 */
@RunWith(RobolectricTestRunner.class)
public class UnitTransformUtilTest {

    @Test
    public void temperatureInCelsiusOrFahrenheit() {
        Forecast10DayBean.DailyForecasts.Temperature.Minimum max = new Forecast10DayBean.DailyForecasts.Temperature.Minimum();
        max.setValue(21.6);
        assertEquals(21.6, max.getValue(0), 0);
        // Rounded to whole degrees before converting: 22 °C is 72 °F (71.6).
        assertEquals(72, max.getValue(1), 0);
        max.setUnit("°F");
        max.setValue(77);
        // The stored unit is now °F, so code 0 converts back: (77 − 32) × 5 / 9 = 25.
        assertEquals(25.0, max.getValue(0), 0);
    }

    @Test
    public void windSpeedFromKilometresPerHour() {
        CurrentBean.Wind.Speed speed = new CurrentBean.Wind.Speed();
        speed.setValue(36);
        assertEquals(36.0f, speed.getValue(2), 0.05f);
        // Code 2 returns the km/h value unchanged, and code 3 gives 36 / 3.6 = 10, metres per
        // second; the 0.05 delta absorbs float rounding.
        assertEquals(10.0f, speed.getValue(3), 0.05f);
        assertEquals(22.4f, speed.getValue(1), 0.05f);
        assertEquals(19.4f, speed.getValue(4), 0.05f);
        // Beaufort: 22.4 mph lies in level 5 (19 to 24 mph).
        assertEquals(5f, speed.getValue(5), 0);
        speed.setValue(0.5);
        // These are the ends of the scale: 0.5 km/h falls to level 0, and 130 km/h (about 81 mph)
        // falls to level 12, the top.
        assertEquals(0f, speed.getValue(5), 0);
        speed.setValue(130);
        assertEquals(12f, speed.getValue(5), 0);
    }

    @Test
    public void oneMetricServesTemperatureAndWind() {
        Past24hBean.Temperature.Metric metric = new Past24hBean.Temperature.Metric();
        metric.setValue(30);
        metric.setUnit("°C");
        // The same code 1 follows the stored unit string: with °C it gives 30 × 9 / 5 + 32 = 86,
        // and with km/h it gives 30 / 1.609 ≈ 18.6 mph.
        assertEquals(86f, metric.getValue(1), 0);
        metric.setUnit("km/h");
        assertEquals(18.6f, metric.getValue(1), 0.05f);
    }

    @Test
    public void pressureAndVisibility() {
        CurrentBean.Temperature pressure = new CurrentBean.Temperature();
        pressure.setUnit("MPa");
        // 101325 / 1,000,000 = 0.101325 MPa; the codes below read it as about 1013 hPa, 760 mmHg
        // and 29.92 inHg, and code 4 reads it as about 0.10.
        pressure.setValue(101325 / 1000000D);
        assertEquals(1013.4, pressure.getValue(5), 0.2);
        assertEquals(760.1, pressure.getValue(3), 0.2);
        assertEquals(29.92, pressure.getValue(2), 0.01);
        assertEquals(0.10, pressure.getValue(4), 0.005);
        CurrentBean.Visibility visibility = new CurrentBean.Visibility();
        visibility.setValue(16.09);
        assertEquals(16.09, visibility.getValue(1), 0);
        // Code 1 keeps the stored 16.09, and code 0 divides by about 1.609 to give 10, in miles.
        assertEquals(10.0, visibility.getValue(0), 0.01);
    }
}
