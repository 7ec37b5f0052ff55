// Stand-in for the EasyPhotos album screen: a window-less activity that runs the system image picker (and camera), copies the picks to the cache and returns their paths.
package com.huantansheng.easyphotos;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    static final String EXTRA_SHOW_CAMERA = "showCamera";
    static final String EXTRA_AUTHORITY = "authority";
    static final String EXTRA_COUNT = "count";
    private static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String cameraFile = savedInstanceState.getString(STATE_CAMERA_FILE);
            mCameraFile = cameraFile == null ? null : new File(cameraFile);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
        Intent chooser = Intent.createChooser(pick, null);
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        // The camera is offered only if the CAMERA permission is already granted; nothing here
        // asks for it, while the EasyPhotos album requests the permissions it needs at runtime.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false) && authority != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCameraFile = new File(pickDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority, mCameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        final int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        new Thread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : pickedUris(data)) {
                // The limit is applied after the pick by dropping extras, since the system picker
                // lets the user choose any number; the EasyPhotos album stops selection at the
                // count instead.
                if (paths.size() < count) {
                    try {
                        paths.add(copy(uri).getAbsolutePath());
                    } catch (IOException | SecurityException ignored) {
                        // An unreadable pick is left out of the result.
                    }
                }
            }
            if (paths.isEmpty() && mCameraFile != null && mCameraFile.length() > 0) {
                paths.add(mCameraFile.getAbsolutePath());
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_PATHS, paths));
                finish();
            });
        }).start();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies a picked image into the cache, keeping its type's extension (".gif", ".png" ...). */
    private File copy(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(pickDir(), "pick_" + System.nanoTime() + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private File pickDir() {
        File dir = new File(getCacheDir(), "easyphotos");
        dir.mkdirs();
        return dir;
    }
}
