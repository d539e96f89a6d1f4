package com.quanevan.tyty.common.ui.base;

public class DefaultItemHandler {
}
