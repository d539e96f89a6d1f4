package com.quanevan.tyty.common.app;

import com.quanevan.common.config.PropertiesConfig;

/**
 * Where the app's server is: the website whose start-up service gives every service address, the
 * server id, and the page that shared links open. Read from /assets/ServerConfig.properties.
 */
public class ServerConfig {
    public String website;
    public String serverId;
    public String shareUrl;

    public ServerConfig() {
        PropertiesConfig cfg = new PropertiesConfig("/assets/ServerConfig.properties");
        website = cfg.getString("website", null);
        serverId = cfg.getString("serverId", null);
        shareUrl = cfg.getString("shareUrl", null);
    }
}
