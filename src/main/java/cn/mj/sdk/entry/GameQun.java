/*
 * Plain holder of a name and a number, both strings.
 */
package cn.mj.sdk.entry;

public class GameQun {
	public String name;
	public String number;
}
