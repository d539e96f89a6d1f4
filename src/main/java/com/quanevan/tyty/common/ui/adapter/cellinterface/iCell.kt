package com.quanevan.tyty.common.ui.adapter.cellinterface

/**
 * The row holder (adapter.base.AdapterCallback) under the name the user pickers use (adapter.cellinterface);
 * an alias, so a row's holder is an iCell whichever name its class implements.
 */
typealias iCell = com.quanevan.tyty.common.ui.adapter.base.AdapterCallback<*>
