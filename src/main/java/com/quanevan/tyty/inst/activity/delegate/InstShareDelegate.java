package com.quanevan.tyty.inst.activity.delegate;

/**
 * The institution app's share delegate, registered with the shared AppHelper by InstApp. Nothing
 * in the app calls a member of it.
 */
public class InstShareDelegate {
}
