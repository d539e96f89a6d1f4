package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

public class PictureBgResponse extends ServiceResult {
    public String background;
}
