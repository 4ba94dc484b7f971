/*
 * Stand-in for the image chooser library's ImageChooserListener (com.kbeanie.imagechooser.api),
 * which is not served; not the library's code: the callbacks BaoliaoFragment implements.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);
}
