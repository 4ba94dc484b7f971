/*
 * Contract for handling a back press: implementers return a boolean to whoever forwards the press
 * to them.
 */
package com.torrelix.xhsjphone.myinterface;

public interface OnBackPressed {
    public boolean onBackPressed();
}
