/*
 * RPC interface with two remote methods: one queries a device's app list, returning package and
 * app name, and one reports static device data, returning a StaticDataResult.
 */
package app.vkey.api;

import app.vkey.request.StaticDataRequest;
import app.vkey.result.ExtendedResult;
import app.vkey.result.StaticDataResult;
import rpc.ApiMethod;

public interface DfpApi {
    /**
     * 查询应用列表
     * @param deviceId
     * @return
     */
    @ApiMethod("alipay.security.vkeyDFP.appList.get")
    ExtendedResult queryAppList(String deviceId);

    /**
     * 静态数据上报
     * @param staticDataRequest
     * @return
     */
    @ApiMethod("alipay.security.vkeyDFP.staticData.report")
    StaticDataResult reportStaticData(StaticDataRequest staticDataRequest);

}
