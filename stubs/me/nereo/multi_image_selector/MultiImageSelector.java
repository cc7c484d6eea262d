// Stand-in for MultiImageSelector (me.nereo.multi_image_selector, not served): collects the
// options, then start() opens MultiImageSelectorActivity with them when storage can be read.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class MultiImageSelector {

    private boolean showCamera = true;
    private int count = 9;
    private int mode = 1;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        mode = 1;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", count);
        intent.putExtra("select_count_mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
