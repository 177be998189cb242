/*
 * Starts the image picker for the profile photo once the permission request finishes. It asks for
 * a square crop, compression and a bounded image size.
 */
package app.listeners;

import com.elverel.walkandearn.activitys.EditProfileActivity;
import com.github.dhaval2404.imagepicker.ImagePicker;

import app.permissions.ui.PermissionDeniedHandler;

public final class ImagePickerCallback extends PermissionDeniedHandler {

    public final EditProfileActivity activity;

    public ImagePickerCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFinished() {
        try {
            ImagePicker.Builder imagePicker = new ImagePicker.Builder(activity);
            // A 1:1 aspect ratio forces a square crop.
            imagePicker.crop(1.0f, 1.0f);
            imagePicker.compress(500); //max file size in KB
            imagePicker.maxResultSize(1080, 1080); //max image width and height
            // The builder was given the activity, so the picked image is delivered to that
            // activity's result handling.
            imagePicker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
