package com.quanevan.tyty.inst.ui.adapter.cell;

/**
 * The plain base of list-row cells.
 */
public class AdapterCell {
}
