// Stand-in for MultiImageSelector (me.nereo.multi_image_selector, not served): a grid of the
// device's images (MediaStore) to pick one or several from, with an optional camera shot; returns
// RESULT_OK with the picked paths as "select_result". Started with the extras "show_camera",
// "max_select_count" and "select_count_mode" (0 one, 1 several).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the library's activity, which hosts a fragment with a folder list, this stub builds one
 * grid in code. The grid holds every MediaStore image whose file still exists, newest first, and
 * the selection is kept in the selected list.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;

    protected boolean showCamera;
    protected boolean multiSelect;
    protected int maxCount;
    protected String resultKey = "select_result";

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSettings();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        if (showCamera) {
            Button camera = new Button(this);
            camera.setText("拍摄");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
            bar.addView(camera);
        }
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        doneButton.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        bar.addView(doneButton);
        updateDoneButton();

        final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                showThumbnail(view, paths.get(position));
                if (selected.contains(paths.get(position))) {
                    view.setColorFilter(0x8833B5E5, PorterDuff.Mode.SRC_ATOP);
                } else {
                    view.clearColorFilter();
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(paths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadMedia();
    }

    /** Takes the settings from the starting intent. */
    protected void readSettings() {
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        multiSelect = intent.getIntExtra("select_count_mode", 1) == 1;
    }

    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected String captureAction() {
        return MediaStore.ACTION_IMAGE_CAPTURE;
    }

    /** Draws a small version of the picture (or of the video's first frame) at {@code path}. */
    protected void showThumbnail(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= 200 && options.outHeight / (options.inSampleSize * 2) >= 200) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(null);
            view.setBackgroundColor(Color.LTGRAY);
        }
    }

    private void loadMedia() {
        paths.clear();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(mediaUri(), projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取媒体库", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(String path) {
        if (!multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + maxCount + "项", Toast.LENGTH_SHORT).show();
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void openCamera() {
        try {
            // Unlike the library, which hands the camera a temporary file through
            // MediaStore.EXTRA_OUTPUT, this stub passes no output file. With the default image
            // capture the camera then returns only a small preview bitmap in the "data" extra, and
            // saveCapture stores that.
            startActivityForResult(new Intent(captureAction()), REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = saveCapture(data);
        if (path == null) {
            Toast.makeText(this, "保存拍摄内容失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> result = new ArrayList<>(selected);
        result.add(path);
        finishWith(result);
    }

    /** Writes what the camera returned (a content uri, or a small bitmap) to a file of its own. */
    private String saveCapture(Intent data) {
        Uri uri = data.getData();
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        String extension = MediaStore.ACTION_VIDEO_CAPTURE.equals(captureAction()) ? ".mp4" : ".jpg";
        File file = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + extension);
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (bitmap instanceof Bitmap) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(resultKey, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
