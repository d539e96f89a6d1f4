package com.quanevan.service.user.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class DeleteStudentMessage extends ServiceResult {

    public static class studentMessage {
        public String nickName;
        public String failMessage;
    }
    public List<String> studentMessageList;
}
