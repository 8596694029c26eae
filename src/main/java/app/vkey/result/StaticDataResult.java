/*
 * Report response that adds a report id and device fields (IMEI, MAC, model, OS and app versions,
 * signature) to BaseResult.
 */
package app.vkey.result;

import java.io.Serializable;

public class StaticDataResult extends BaseResult implements Serializable{
    //操作ID
    public String reportId;
    //imei
    public String imei;
    //mac地址
    public String mac;
    //设备型号
    public String deviceModel;
    //系统版本
    public String osVersion;
    //应用版本
    public String appVersion;
    //签名
    public String signature;

}
