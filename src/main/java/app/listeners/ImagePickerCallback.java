package app.listeners;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class ImagePickerCallback extends h.j.a.a.a {

    public final EditProfileActivity activity;

    public ImagePickerCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds and launches the picker on each call; the size cap of 500 * 1024 = 512,000 bytes and
     * the 1080 px bounds apply to every pick.
     */
    @Override
    public void b() {
        try {
            h.e.a.a.b imagePicker = new h.e.a.a.b(activity);
            imagePicker.c = 1.0f;
            imagePicker.d = 1.0f;
            imagePicker.e = true;
            imagePicker.h_4 = 500 * 1024L; //max file size
            imagePicker.f = 1080; //max image width
            imagePicker.g = 1080; //max image height
            imagePicker.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
