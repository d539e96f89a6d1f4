package com.quanevan.tyty.common.ui.adapter.cell;

/**
 * The row update listener (adapter.listener.UpdateCellListener) under the name the course buy
 * dialog uses.
 */
public interface UpdateCellListener<T, H> extends com.quanevan.tyty.common.ui.adapter.listener.UpdateCellListener<T, H> {
}
