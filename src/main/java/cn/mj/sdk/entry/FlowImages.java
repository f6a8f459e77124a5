/*
 * Plain holder of a link, two image strings, view and name.
 */
package cn.mj.sdk.entry;

public class FlowImages {

	public String gourl;
	public String image;
	public String image2;
	public String view;
	public String name;
}
