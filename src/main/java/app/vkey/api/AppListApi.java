/*
 * RPC interface for app list commands: one method syncs the list and another fetches it again,
 * both returning an AppListResult with an installed flag.
 */
package app.vkey.api;

import app.vkey.request.AppListRequest;
import app.vkey.result.AppListResult;
import rpc.ApiMethod;

public interface AppListApi {
    /**
     * 应用列表信息同步
     * @param request
     * @return
     */
    @ApiMethod("alipay.security.vkeyDFP.appListCmd.get")
    AppListResult getAppList(AppListRequest request);

    /**
     * 应用列表信息补采
     * @param request
     * @return
     */
    @ApiMethod("alipay.security.vkeyDFP.appListCmd.reGet")
    AppListResult reGetAppList(AppListRequest request);

}
