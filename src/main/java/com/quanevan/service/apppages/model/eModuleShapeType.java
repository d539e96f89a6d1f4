/*
 * Three shapes, with ordinals 0 to 2 in the declared order.
 */
package com.quanevan.service.apppages.model;

public enum eModuleShapeType {
    horizontalRectangle,
    square,
    verticalRectangle;
}
