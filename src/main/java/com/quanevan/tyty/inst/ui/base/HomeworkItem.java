package com.quanevan.tyty.inst.ui.base;

public class HomeworkItem {
}
