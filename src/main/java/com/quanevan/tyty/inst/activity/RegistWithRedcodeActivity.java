package com.quanevan.tyty.inst.activity;

/**
 * The registration screen that InstApp registers for an invitation code: the phone, password and
 * SMS code registration of UserRegistActivity.
 */
public class RegistWithRedcodeActivity extends UserRegistActivity {
}
