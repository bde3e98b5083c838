/*
 * Stand-in for the FancyAlertDialog library, which no package registry serves: only the members
 * that this app calls, showing a real dialog built on the framework's AlertDialog.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
