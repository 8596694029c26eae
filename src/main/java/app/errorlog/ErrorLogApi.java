/*
 * RPC interface that sends one error log string to a remote collection method.
 */
package app.errorlog;

import rpc.ApiMethod;

public interface ErrorLogApi {
	//收集错误日志
	@ApiMethod("alipay.security.errorLog.collect")
    String collectErrorLog(String log);
}
