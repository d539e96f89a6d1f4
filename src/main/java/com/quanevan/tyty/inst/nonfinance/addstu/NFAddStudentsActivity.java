package com.quanevan.tyty.inst.nonfinance.addstu;

import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;

/**
 * Adds students to a class in the non-finance edition: the same pages as AddStudentsActivity
 * (the class id comes in the "groupId" extra; RESULT_OK once a student was added).
 */
public class NFAddStudentsActivity extends AddStudentsActivity {
}
