/*
 * Starts EditPhotoActivity for a result, with the paths under "img_paths" and the first page to
 * show under "position". The answer returns to the caller's onActivityResult with requestCode.
 */
package viewer;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.ui.activity.EditPhotoActivity;

import java.util.ArrayList;

/**
 * Opens the photo viewer and editor on local image paths at a page. Its result carries the edited
 * "img_paths" and their "img_flags".
 */
public class ImageViewerLauncher {

    public static void launch(Activity activity, ArrayList<String> paths, int position, int requestCode) {
        Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.putStringArrayListExtra("img_paths", paths);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }
}
