package a.dongfang.weather.widgets.gowidget;

import a.dongfang.weather.widgets.WidgetDataBean;

import android.os.Parcel;

/**
 * Data of a widget shown on the GO launcher rather than through the system's widget host.
 */
public class GoWidgetDataBean extends WidgetDataBean {

    public GoWidgetDataBean() {
    }

    public GoWidgetDataBean(Parcel source) {
        super(source);
    }

    public static final Creator<GoWidgetDataBean> CREATOR = new Creator<GoWidgetDataBean>() {

        @Override
        public GoWidgetDataBean createFromParcel(Parcel source) {
            return new GoWidgetDataBean(source);
        }

        @Override
        public GoWidgetDataBean[] newArray(int size) {
            return new GoWidgetDataBean[size];
        }
    };
}
