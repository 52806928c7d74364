/*
 * Takes one photo with the system camera into a private file and passes it to
 * PicturePreviewActivity along with the SIZE extra this activity was started with. onCreate
 * chooses the file and starts the capture. The result callback opens the preview only when the
 * camera reports a saved image, and finishes in every case. photoFile survives recreation through
 * the saved state, because the callback needs it after the camera returns.
 */
package com.belbero.yyc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes the photo with the system camera, then opens PicturePreviewActivity with it and the
 * size it was given ("SIZE"). Cancelling goes back.
 */
public class CameraActivity extends AppCompatActivity {
    private static final String PHOTO = "PHOTO";
    private File photoFile;

    /**
     * Registering in a field initializer happens before onCreate, as the Activity Result API
     * requires.
     */
    private final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), saved -> {
                // Boolean.TRUE.equals treats both null and false as nothing saved.
                if (Boolean.TRUE.equals(saved)) {
                    Intent intent = new Intent(this, PicturePreviewActivity.class);
                    intent.putExtra(PicturePreviewActivity.PICK_IMG, photoFile.getAbsolutePath());
                    intent.putExtra("SIZE", getIntent().getSerializableExtra("SIZE"));
                    startActivity(intent);
                }
                finish();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture is already running and its result reaches this newly
        // registered launcher, so launching again would open a second camera.
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString(PHOTO));
            return;
        }
        // nanoTime gives each capture its own file name. The authority <package>.fileprovider must
        // match the provider declared in the manifest.
        photoFile = new File(getFilesDir(), "camera_" + System.nanoTime() + ".jpg");
        takePicture.launch(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO, photoFile.getAbsolutePath());
    }
}
