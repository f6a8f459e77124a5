/*
 * Plain holder of a string id and a name.
 */
package cn.mj.sdk.entry;

public class GameService {
	public String id;
	public String name;
}
