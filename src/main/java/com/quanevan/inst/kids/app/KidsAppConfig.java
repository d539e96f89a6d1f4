package com.quanevan.inst.kids.app;

import com.quanevan.common.config.PropertiesConfig;

/**
 * Settings of the kids app build: the id of the server it is made for (serverId in
 * /assets/ServerConfig.properties).
 */
public class KidsAppConfig {
    public static final String config = new PropertiesConfig("/assets/ServerConfig.properties").getString("serverId", "1");
}
