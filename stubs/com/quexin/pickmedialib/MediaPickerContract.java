// Stand-in for the media picker library (not served by any registry): hands on to Android's own
// picker and turns the Uris it returns into file paths.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
  private Context context;
  private MediaPickerParameter parameter;

  @Override public Intent createIntent(Context context, MediaPickerParameter parameter) {
    this.context = context;
    this.parameter = parameter;
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(parameter.type)
        .addCategory(Intent.CATEGORY_OPENABLE);
    if (parameter.max > 1) {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }
    return intent;
  }

  @Override public MediaPickerResult parseResult(int resultCode, Intent intent) {
    ArrayList<MediaModel> models = new ArrayList<>();
    boolean ok = resultCode == Activity.RESULT_OK && intent != null;
    if (ok) {
      ClipData clip = intent.getClipData();
      if (clip != null) {
        for (int i = 0; i < clip.getItemCount(); i++) {
          models.add(new MediaModel(toPath(clip.getItemAt(i).getUri())));
        }
      } else if (intent.getData() != null) {
        models.add(new MediaModel(toPath(intent.getData())));
      }
    }
    return new MediaPickerResult(parameter, ok, models);
  }

  /** A content Uri gives the media store's file path, or else a copy in the cache folder. */
  private String toPath(Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA},
        null, null, null)) {
      if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
        return cursor.getString(0);
      }
    } catch (Exception ignored) {
      // no file path column: copied below
    }
    File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".mp4");
    try (InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(copy)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    } catch (Exception e) {
      return uri.toString();
    }
    return copy.getAbsolutePath();
  }
}
