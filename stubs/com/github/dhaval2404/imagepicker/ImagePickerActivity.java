// Small working replacement for the dhaval2404 ImagePicker library: lets the system pick an image (ACTION_GET_CONTENT image/*), copies it into the cache dir and returns RESULT_OK with its file:// Uri.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int RC_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Opens the system picker at once, with no camera option; the library by default first
            // asks whether to use the camera or the gallery.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), RC_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_PICK) {
            return;
        }
        Uri picked = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && picked != null) {
            String type;
            try {
                type = getContentResolver().getType(picked);
            } catch (RuntimeException e) {
                type = null;
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File copy = new File(getCacheDir(), "image_picker_" + System.currentTimeMillis() + "."
                    + (extension != null ? extension : "jpg"));
            try (InputStream in = getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new IOException("Cannot open " + picked);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
            } catch (IOException e) {
                e.printStackTrace();
                copy.delete();
                // A failed copy ends as a cancel here, while the library returns
                // ImagePicker.RESULT_ERROR for errors.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
