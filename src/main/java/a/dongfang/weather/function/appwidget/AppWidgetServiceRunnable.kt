/*
 * Adapts a no-argument lambda to Runnable, and each run calls it once.
 */
package a.dongfang.weather.function.appwidget

class AppWidgetServiceRunnable(val function: () -> Any)
    : Runnable
{
    override fun run() {
        // The lambda's return value is discarded.
        function()
    }
}
