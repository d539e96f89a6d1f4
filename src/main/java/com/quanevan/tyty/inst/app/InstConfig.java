/*
 * Loads the institution code, group and two feature flags from /assets/InstConfig.properties each
 * time it is constructed; absent keys leave null strings and false flags.
 */
package com.quanevan.tyty.inst.app;

import com.quanevan.common.config.PropertiesConfig;

public class InstConfig {

    public String institutionCode;

    public String institutionGroup;

    public boolean hasPrivacyPolicy;
    public boolean hasDefaultWxAppID;

    public InstConfig(){
        PropertiesConfig cfg = new PropertiesConfig("/assets/InstConfig.properties");

        this.institutionCode = cfg.getString("institutionCode", null);
        // The group is read from the key IG.
        this.institutionGroup = cfg.getString("IG", null);
        this.hasPrivacyPolicy = cfg.getBoolean("hasPrivacyPolicy", false);
        this.hasDefaultWxAppID = cfg.getBoolean("hasDefaultWxAppID", false);
    }
}
