package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * The creation-mode picker under the name the works wall uses.
 */
public class CustomListDialog extends CreationModeSelector {
}
