// Stand-in for update-app (com.vector.update_app, not served): asks the update URL through the
// app's HttpManager; when the answer says "Yes", shows the new version in a dialog (no "later"
// button when the update is forced), downloads the APK with a progress dialog and opens the
// installer on it (through the app's FileProvider, <package>.fileprovider).
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson reads the answer by these bean field names (update, newVersion, apkFileUrl), while the
 * library's default parser reads snake_case keys such as new_version and apk_file_url.
 */
public class UpdateAppManager {

    private final Activity activity;
    private final String updateUrl;
    private final Map<String, String> params;
    private final boolean post;
    private final HttpManager httpManager;

    private UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.updateUrl = builder.updateUrl;
        this.params = builder.params;
        this.post = builder.post;
        this.httpManager = builder.httpManager;
    }

    public void update() {
        HttpManager.Callback callback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean;
                try {
                    bean = new Gson().fromJson(result, UpdateAppBean.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (bean != null && bean.isUpdate() && !activity.isFinishing()) {
                    showUpdateDialog(bean);
                }
            }

            @Override
            public void onError(String error) {
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, callback);
        } else {
            httpManager.asyncGet(updateUrl, params, callback);
        }
    }

    /**
     * A plain AlertDialog stands in for the library's update dialog fragment, and it has no option
     * to ignore this version.
     */
    private void showUpdateDialog(final UpdateAppBean bean) {
        String message = "最新版本：" + bean.getNewVersion()
                + (bean.getTargetSize() == null ? "" : "\n新版本大小：" + bean.getTargetSize())
                + (bean.getUpdateLog() == null ? "" : "\n\n" + bean.getUpdateLog());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(bean.getUpdateDefDialogTitle() == null ? "是否升级到" + bean.getNewVersion() + "版本？" : bean.getUpdateDefDialogTitle())
                .setMessage(message)
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean);
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        if (url == null) {
            return;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = "update.apk";
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        // The download runs through the app's HttpManager under a blocking progress dialog, unlike
        // the library, which downloads in its own service with a notification.
        httpManager.download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.show();
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress(Math.round(fraction * 100));
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                install(file);
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, "安装包已下载到：" + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {

        private Activity activity;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private boolean post;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
