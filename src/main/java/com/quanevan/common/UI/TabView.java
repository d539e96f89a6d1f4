package com.quanevan.common.UI;

public class TabView {
}
