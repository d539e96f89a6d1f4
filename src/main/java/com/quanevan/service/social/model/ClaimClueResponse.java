/*
 * A service answer whose list field holds ClaimClue entries, each with an int code, a message
 * string and a name string.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ClaimClueResponse extends ServiceResult {

    public static class ClaimClue implements java.io.Serializable {
        public int code;
        public String message;
        public String name;
    }
    public List<ClaimClueResponse.ClaimClue> list;
}
