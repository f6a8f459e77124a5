/*
 * A listener given an int code and message; it extends Serializable, so implementations must be
 * serializable.
 */
package cn.mj.sdk.apiAndCallback;

import java.io.Serializable;

public interface ChargeCallback extends Serializable{

    void callback(int ret,String msg);

}
