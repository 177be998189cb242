// Small working replacement for the dhaval2404 ImagePicker library: start() opens ImagePickerActivity for result (REQUEST_CODE), which returns a file:// Uri of a copy of the picked image.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Crop, compression and size limits are accepted, but the picked image is returned as it is (no crop screen here). */
    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Ignored, unlike the library, which crops. compress and maxResultSize are ignored too.
         */
        public Builder crop(float x, float y) {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), REQUEST_CODE);
        }
    }
}
