/*
 * Empty class with no fields or methods.
 */
package cn.mj.sdk.entry;

public class Login {
}
