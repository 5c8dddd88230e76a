/*
 * Plain data holder for eight string values, each read and written through a getter/setter pair
 * whose lower-case name differs from its field's spelling. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package a.dongfang.weather.function.weather.bean.city;

import android.support.annotation.Keep;

@Keep
public class ZhiShu {
    /**
     * Every field starts as null and stays null until its setter runs, so any getter can return
     * null. The fields are public, so code can also assign them directly without the setters.
     */
    public String mChenLian;
    public String mChuanYi;
    public String mGuoMin;
    public String mLiangShai;
    public String mLvYou;
    /**
     * This field backs getShushi and setShushi; no accessor carries its own name.
     */
    public String mZhiShu;
    public String mXiChe;
    public String mZiWaiXian;
    /**
     * 晨练指数
     */
    public String getChenlian() {
        return mChenLian;
    }

    /**
     * 穿衣指数
     */
    public String getChuanyi() {
        return mChuanYi;
    }

    /**
     * 过敏指数
     */
    public String getGuomin() {
        return mGuoMin;
    }

    /**
     * 晾晒指数
     */
    public String getLiangshai() {
        return mLiangShai;
    }

    /**
     * 旅游指数
     */
    public String getLvyou() {
        return mLvYou;
    }

    /**
     * 舒适度指数
     */
    public String getShushi() {
        return mZhiShu;
    }

    /**
     * 洗车指数
     */
    public String getXiche() {
        return mXiChe;
    }

    /**
     * 紫外线指数
     */
    public String getZiwaixian() {
        return mZiWaiXian;
    }

    public void setChenlian(String chenlian) {
        this.mChenLian = chenlian;
    }

    public void setChuanyi(String chuanyi) {
        this.mChuanYi = chuanyi;
    }

    public void setGuomin(String guomin) {
        this.mGuoMin = guomin;
    }

    public void setLiangshai(String liangshai) {
        this.mLiangShai = liangshai;
    }

    public void setLvyou(String lvyou) {
        this.mLvYou = lvyou;
    }

    public void setShushi(String shushi) {
        this.mZhiShu = shushi;
    }

    public void setXiche(String xiche) {
        this.mXiChe = xiche;
    }

    public void setZiwaixian(String ziwaixian) {
        this.mZiWaiXian = ziwaixian;
    }
}
