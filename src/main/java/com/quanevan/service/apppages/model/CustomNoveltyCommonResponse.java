/*
 * Holds the common function lists for teaching and for administration, plus constants naming the
 * remote configuration file and the local file name it is kept under.
 */
package com.quanevan.service.apppages.model;

import java.util.List;

public class CustomNoveltyCommonResponse {

    /**
     * 常用功能-教学
     */
    public List<CommonFunctionBean> teachFuncs;

    /**
     * 常用功能-教务
     */
    public List<CommonFunctionBean> adminFuncs;

    //全局标准配置文件
    public static final String novelty_common_function_url = "https://res.content.example/appui/commonusefunc/commonUseFunc.json";
    public static final String novelty_common_function_localPath = "commonUseFunc.json";

}
