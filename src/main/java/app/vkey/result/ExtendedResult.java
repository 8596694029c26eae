/*
 * Result that adds a package name and app name to BaseResult.
 */
package app.vkey.result;

import java.io.Serializable;

public class ExtendedResult extends BaseResult implements Serializable {
    //应用包名
    public String packageName;
    //应用名
    public String appName;

}
