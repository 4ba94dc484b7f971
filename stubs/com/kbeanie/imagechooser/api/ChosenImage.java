/*
 * Stand-in for the image chooser library's ChosenImage (com.kbeanie.imagechooser.api), which is not
 * served; not the library's code: the type BaoliaoFragment's listener receives.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImage {
}
