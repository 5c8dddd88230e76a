/*
 * Stand-in for com.bytedance.sdk.dp.DPWidgetNewsParams of the content SDK (not served by any
 * registry): the settings of a news feed widget.
 */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    public String mAdNewsListCodeId;
    public String mAdNewsFirstCodeId;
    public String mAdNewsSecondCodeId;
    public String mAdVideoFirstCodeId;
    public String mAdVideoSecondCodeId;
    public String mAdRelatedCodeId;
    public IDPNewsListener mListener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String id) {
        mAdNewsListCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String id) {
        mAdNewsFirstCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String id) {
        mAdNewsSecondCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String id) {
        mAdVideoFirstCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String id) {
        mAdVideoSecondCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adRelatedCodeId(String id) {
        mAdRelatedCodeId = id;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }
}
