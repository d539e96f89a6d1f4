/*
 * Stand-in for Aliyun log service's client (com.aliyun.logsdk.LOGClient): there is no log service here, so
 * a posted group is written to the Android log (tag "AliLog", one line per entry); a group without an
 * endpoint or project fails as the service would refuse it.
 */
package com.aliyun.logsdk;

import java.util.Map;

public class LOGClient {
    private final String endpoint;
    private final String project;

    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.project = project;
    }

    public void PostLog(LogGroup group, String logStoreName) throws LogException {
        if (endpoint == null || endpoint.isEmpty() || project == null || project.isEmpty()) {
            throw new LogException("ProjectNotExist", "no endpoint or project");
        }
        for (Log log : group.getLogs()) {
            StringBuilder line = new StringBuilder();
            line.append(project).append('/').append(logStoreName).append(' ')
                    .append(group.getTopic()).append(' ').append(group.getSource());
            for (Map.Entry<String, String> e : log.GetContent().entrySet()) {
                line.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
            android.util.Log.i("AliLog", line.toString());
        }
    }
}
