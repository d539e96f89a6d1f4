/*
 * Serializable log settings kept as three public strings, including an access endpoint and a
 * project name.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import java.util.List;

public class SLogConfig implements java.io.Serializable {
    public String laks;
    public String logAccessEndpoint;
    public String logProjectName;
}
