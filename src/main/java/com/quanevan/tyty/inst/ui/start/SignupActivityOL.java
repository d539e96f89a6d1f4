package com.quanevan.tyty.inst.ui.start;

import com.quanevan.tyty.inst.activity.UserRegistActivity;

/**
 * The sign-up screen that InstApp registers: the phone, password and SMS code registration of
 * UserRegistActivity.
 */
public class SignupActivityOL extends UserRegistActivity {
}
