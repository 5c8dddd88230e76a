/*
 * Describes one coupon record (database id, coupon id, value, validity, expiry, consumed flag and
 * consumption time) with plain getters and setters. Two comparators order coupons in ascending
 * order, one by expiry time and one by consumption time. Either can be passed to a sort to list
 * the earliest-expiring or earliest-consumed coupons first.
 */
package a.dongfang.weather.theme.bean;

import java.util.Comparator;

/**
 * 优惠券Bean
 */
public class CouponBean {
    public int    mDbId;
    /**
     * 优惠券ID
     **/
    public String mCouponId;
    /**
     * 优惠券价值
     **/
    public int    mCouponValue;

    /**
     * 优惠券有效期限
     * */
    public long   mEffectiveTime;
    /**
     * 优惠券过期时间
     * */
    public long   mExpiredTime;
    /**
     * 优惠券是否已使用
     */
    public int    mConsumed;

    /**
     * 优惠券使用时间
     * */
    public long   mConsumedTime;

    // *************get*************
    public long getmEffectiveTime() {
        return mEffectiveTime;
    }

    public int getmConsumed() {
        return mConsumed;
    }

    public long getmConsumedTime() {
        return mConsumedTime;
    }

    public String getmCouponId() {
        return mCouponId;
    }

    public int getmCouponValue() {
        return mCouponValue;
    }

    public int getmDbId() {
        return mDbId;
    }

    public long getmExpiredTime() {
        return mExpiredTime;
    }

    public static class ExpiredTimeComparator implements Comparator<CouponBean> {
        @Override
        public int compare(CouponBean object1, CouponBean object2) {
            // The long difference is reduced to its sign instead of being cast to int, because a
            // cast can flip the sign. For example, a difference of 3000000000 would cast to
            // -1294967296 and reverse the order, while this code returns 1.
            long subtract = object1.getmExpiredTime() - object2.getmExpiredTime();
            return subtract == 0 ? 0 : subtract > 0 ? 1 : -1;
        }
    }

    public static class ConsumedTimeComparator implements Comparator<CouponBean> {
        @Override
        public int compare(CouponBean object1, CouponBean object2) {
            // Same sign reduction, here on mConsumedTime. Equal times give 0, so a stable sort
            // such as Collections.sort keeps those coupons in their existing order.
            long subtract = object1.getmConsumedTime() - object2.getmConsumedTime();
            return subtract == 0 ? 0 : subtract > 0 ? 1 : -1;
        }
    }

    // *************set*************
    public void setmEffectiveTime(long mEffectiveTime) {
        this.mEffectiveTime = mEffectiveTime;
    }

    public void setmConsumed(int mConsumed) {
        this.mConsumed = mConsumed;
    }

    public void setmConsumedTime(long mConsumedTime) {
        this.mConsumedTime = mConsumedTime;
    }

    public void setmCouponId(String mCouponId) {
        this.mCouponId = mCouponId;
    }

    public void setmCouponValue(int mCouponValue) {
        this.mCouponValue = mCouponValue;
    }

    public void setmDbId(int mDbId) {
        this.mDbId = mDbId;
    }

    public void setmExpiredTime(long mExpiredTime) {
        this.mExpiredTime = mExpiredTime;
    }
}
