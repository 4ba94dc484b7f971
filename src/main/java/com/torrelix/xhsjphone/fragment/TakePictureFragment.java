/*
 * Shows a picture taken with the system camera and hands its file path back to the calling
 * activity. The camera writes to one fixed file; after a successful capture, onActivityResult
 * reloads the preview from that file. The use button returns the same path with RESULT_OK under
 * the extra "imagePath".
 */
package com.torrelix.xhsjphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torrelix.xhjxphone.R;

import java.io.File;

public class TakePictureFragment extends BaseFragment {
    /**
     * One shared file: each retake overwrites the previous picture, and the same path goes both to
     * the camera and to the caller.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/tmp.jpg";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "we r in onActivityResult");
        // A cancelled or failed capture returns early and keeps whatever preview was already
        // shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 17 must match the request code passed to startActivityForResult in toReTakePicture.
            case 17:
                $.id(R.id.iv_take_picture).image(BitmapFactory.decodeFile(FILE_PATH));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied to the host activity's window in onCreate, so the screen is already full-screen
        // when the view is drawn.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fagment_take_picture);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both handlers are found by method name, so toReTakePicture and toUsePicture must stay
        // public and keep these names.
        $.id(R.id.btn_re_take_picture).clicked(this, "toReTakePicture");
        $.id(R.id.btn_use).clicked(this, "toUsePicture");
    }

    public void toReTakePicture() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // With EXTRA_OUTPUT set, the camera saves the full image to FILE_PATH instead of returning
        // a thumbnail in the result intent, which is why onActivityResult reads the file rather
        // than data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_PATH)));
        startActivityForResult(intent, 17);
    }

    public void toUsePicture() {
        // The result is set before finish so that the calling activity receives it in its own
        // onActivityResult.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", FILE_PATH));
        getActivity().finish();
    }
}
