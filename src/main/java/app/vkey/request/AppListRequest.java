package app.vkey.request;

import java.io.Serializable;

//应用列表同步请求参数

public class AppListRequest implements Serializable {
    //设备Id
    public String deviceId;
    //内容
    public String content;
    //签名
    public String sign;
    //应用包名
    public String packageName;
    //应用版本名
    public String versionName;

}
