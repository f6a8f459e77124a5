package cn.mj.sdk.entry;

import java.io.Serializable;

/**
 * Kept Serializable with a fixed serialVersionUID, so field changes must stay compatible with
 * instances serialized earlier.
 */
public class Charge implements Serializable{
	
	private static final long serialVersionUID = 5L;
	
	/**
	 * account and fee are plain ints that start at 0 until set, so they hold no fractional
	 * amounts.
	 */
	public int account = 0;            //支付金额
	public int fee = 0;                //支付费用
	public boolean hasMoney;           //有无零钱
	public String uid;                 //用户id
	public String fromId;              //渠道Id
	public String roleId;              //角色id
	public String role;                //角色名称
	public String gameId;              //主分包id
	public String server;              //服务器名称
	public String serverId;            //区服id
	public String userName;            //用户名称
	public String callBackInfo;        //渠道透传参数
	public String callBackURL;         //回调地址
	public String attach1;             //扩展字段
	public String attach2;             //扩展字段
	public String card_sn;             //充值卡序列号
	public String card_pwd;            //充值卡密码
	public String card_type;           //充值卡类型
	public String sign;                //订单签名.
	public String timestamp;           //时间戳.
}
