/*
 * Carries one order from the game into showChargeView: the amount, the game's order id and
 * callback text, and the pay page and order-query urls.
 */
package cn.mj.sdk.entry;

// Payment parameters the game fills in and hands to SdkCenterManger.showChargeView.
public class QianxiPayInfo {
    /**
     * Held as an int; the example passes 6.
     */
    private int amount;
    /**
     * In the example this is the payment page url, and payOrderQuery gets the order-query url.
     */
    private String payUrl;
    private String order_id;
    private String callbackInfo;
    private String payOrderQuery;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getPayOrderQuery() {
        return payOrderQuery;
    }

    public void setPayOrderQuery(String payOrderQuery) {
        this.payOrderQuery = payOrderQuery;
    }
}
