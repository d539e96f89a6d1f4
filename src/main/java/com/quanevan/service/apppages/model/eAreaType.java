/*
 * Area kinds of the home page. Every value except top counts as a middle area in
 * AreasModel.isMiddleArea.
 */
package com.quanevan.service.apppages.model;

public enum eAreaType {
    top, schoolManagement, mySchool, MyMaterial, schoolMaterial
}
