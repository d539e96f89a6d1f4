package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.ArrayList;

/**
 * The days of a serial homework that have tasks.
 */
public class WorkCellDayResponse extends ServiceResult {
    public ArrayList<Integer> days;
}
