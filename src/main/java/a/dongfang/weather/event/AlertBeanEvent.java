/*
 * Event carrying a list of AlertBean objects in a public field.
 */
package a.dongfang.weather.event;

import a.dongfang.weather.function.weather.bean.AlertBean;

import java.util.ArrayList;

public class AlertBeanEvent extends BaseEvent {

    public ArrayList<AlertBean> mAlertBeans;
}
