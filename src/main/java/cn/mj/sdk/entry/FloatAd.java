/*
 * Mutable holder for a menu ad's target URL and image URL, with a getter and setter for each; both
 * start null.
 */
package cn.mj.sdk.entry;

public class FloatAd {

	private String menuAdUrl;
	private String menuAdImageUrl;

	public String getMenuAdImageUrl() {
		return menuAdImageUrl;
	}

	public void setMenuAdImageUrl(String menuAdImageUrl) {
		this.menuAdImageUrl = menuAdImageUrl;
	}

	public String getMenuAdUrl() {
		return menuAdUrl;
	}

	public void setMenuAdUrl(String menuAdUrl) {
		this.menuAdUrl = menuAdUrl;
	}
}
