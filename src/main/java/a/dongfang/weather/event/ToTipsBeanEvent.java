/*
 * Event carrying a list of TipsBean objects in a public field.
 */
package a.dongfang.weather.event;

import a.dongfang.weather.function.weather.bean.TipsBean;

import java.util.ArrayList;

public class ToTipsBeanEvent extends BaseEvent {

    public ArrayList<TipsBean> mTipsBeans;
}
