/*
 * A plain holder of six int values about a payment flow. Unlike the log beans, it extends nothing,
 * and its constructor copies each argument into the field in the same position.
 */
package a.dongfang.weather.statistics.bean;

/** 
 * 支付转化率统计
 *
 */
public class PaymentStatisticsBean {

	public int mPaymentEnterance;
	
	public int mPaymentEnterTime;
	
	public int mPayButtonClickTime;
	
	public int mPayWay;
	
	public int mPayWayClickTime;
	
	public int mPaySuccess;
	
	public PaymentStatisticsBean(int paymentEnterance, int paymentEnterTime, int payButtonClickTime,
			  int payWay, int payWayClickTime, int paySuccess) {
		mPaymentEnterance = paymentEnterance;
		mPaymentEnterTime = paymentEnterTime;
		mPayButtonClickTime = payButtonClickTime;
		mPayWay = payWay;
		mPayWayClickTime = payWayClickTime;
		mPaySuccess = paySuccess;
		
	}
}
