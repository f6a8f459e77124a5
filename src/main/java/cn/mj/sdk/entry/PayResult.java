/*
 * Plain holder of payment outcome fields, with no parsing logic.
 */
package cn.mj.sdk.entry;

public class PayResult {
    public String resultCode;
    public String desc;
    public String orderId;
    public String attach;
    public String statusCode;

    public int paymentId;
}
