/*
 * Three values, with ordinals student 0, teacher 1 and manage 2.
 */
package com.quanevan.service.apppages.model;

public enum eModuleType {
    student,
    teacher,
    manage
}
