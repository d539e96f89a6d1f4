package com.quanevan.service.user.model;

import java.util.List;

public class SLogConfig {
    public List<String> laks;
    public String logAccessEndpoint;
    public String logProjectName;
}
