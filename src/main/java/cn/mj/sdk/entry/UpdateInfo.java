/*
 * Plain holder that InitResult.parseJson fills from the pay_cfg.pay_mod object.
 */
package cn.mj.sdk.entry;

public class UpdateInfo {
    public String updateUrl;
    public String updateContent;
    public int code;
    public String updateVersionName;
    public String fileName;
    public boolean needUpdate;
}
