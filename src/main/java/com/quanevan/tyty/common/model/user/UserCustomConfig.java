package com.quanevan.tyty.common.model.user;

import com.quanevan.service.apppages.model.CustomConfigResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's custom home configuration: the modules of the home (none when there is no answer).
 */
public class UserCustomConfig {
    public final List<CustomConfigResponse.ModulesBean> modules = new ArrayList<>();

    public UserCustomConfig(CustomConfigResponse response) {
        if (response != null && response.modules != null) {
            modules.addAll(response.modules);
        }
    }
}
