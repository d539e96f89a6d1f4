package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The students that could not be deleted, and why.
 */
public class DeleteStudentMessage extends ServiceResult {
    public List<studentMessage> studentMessageList;

    public static class studentMessage implements java.io.Serializable {
        public String nickName;
        public String failMessage;
    }
}
