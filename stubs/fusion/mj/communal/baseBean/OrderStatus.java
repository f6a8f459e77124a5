// Stand-in for the maker's fusion.mj library (not available): answer of the order query.
package fusion.mj.communal.baseBean;

public class OrderStatus extends SuperOrder {
    private boolean status;
    private int amount;
    private String type;
    private String equal_date;

    public OrderStatus(boolean status, int amount, String type, String equal_date) {
        this.status = status;
        this.amount = amount;
        this.type = type;
        this.equal_date = equal_date;
    }

    public boolean isStauts() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public String gettype() {
        return type;
    }

    public String getEqual_date() {
        return equal_date;
    }

    @Override
    public String toString() {
        return "OrderStatus{status=" + status + ", amount=" + amount + ", type=" + type + ", equal_date=" + equal_date + "}";
    }
}
