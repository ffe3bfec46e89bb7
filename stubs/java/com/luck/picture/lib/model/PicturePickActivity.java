/*
 * Part of the PictureSelector 1.x stand-in (see PictureConfig): without EXTRA_PREVIEW_PATH it asks
 * the device's own picker for images (ACTION_GET_CONTENT), copies each picked image into the app's
 * cache so it has a file path, hands the paths to PictureConfig and closes; with it, it shows that
 * picture full screen until tapped. Own code, written from the app's callers.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PicturePickActivity extends Activity {
    static final String EXTRA_PREVIEW_PATH = "preview_path";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String previewPath = getIntent().getStringExtra(EXTRA_PREVIEW_PATH);
        if (previewPath != null) {
            ImageView image = new ImageView(this);
            image.setBackgroundColor(0xFF000000);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(previewPath, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longest / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            image.setImageBitmap(BitmapFactory.decodeFile(previewPath, options));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setContentView(image);
        } else if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PictureConfig.getPictureConfig().getRemaining() > 1);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String path = toFile(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
            PictureConfig.getPictureConfig().onPicked(paths);
        }
        finish();
    }

    /**
     * @return the path of a file holding the picture, or null when it cannot be read
     */
    private String toFile(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "picture");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
