package app.vkey.result;

import java.io.Serializable;

/**
 * success starts false; only an explicit true marks the call as succeeded.
 */
public class BaseResult implements Serializable {
    //处理结果   true-成功  false-失败
    public boolean success = false;
    //处理信息描述
    public String message;
}
