/*
 * Plain holder of an id with name, view and message text fields.
 */
package cn.mj.sdk.entry;

public class ChannelMessage {
	public int id;
	public String name;
	public String view;
	public String message;
}
