/*
 * App list response that adds an installed flag, false by default.
 */
package app.vkey.result;

import java.io.Serializable;

public class AppListResult extends ExtendedResult implements Serializable{
    //是否安装  true-安装  false未安装
    public boolean installed = false;
}
