package com.quanevan.service.social.model;

/**
 * These are the same three values that SShareAssignment.getStatus normalizes to.
 */
public enum eWorkcellStatus {
    publishing, // 待开始-未办-进行中
    done, // 已办
    ongoing; // 进行中-未办
}
