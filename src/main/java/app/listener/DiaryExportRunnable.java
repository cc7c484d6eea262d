/*
 * Saves built diary text as a .txt file and then tells the user where it went. run hands the
 * builder's text and the file name to DiaryExportUtils.saveTxtToLocal along with a completion
 * Runnable. That callback moves to the export activity's UI thread, dismisses the loading dialog
 * and shows a two-button dialog. The first button only closes the dialog, and the second opens the
 * saved file in another app.
 */
package app.listener;

import android.content.DialogInterface;

import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.DiaryExportUtils;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.view.dialog.LoadDialog;
import com.vallanex.softdiary.view.ui.my.act.ExportDiaryAct;

import java.io.File;

public class DiaryExportRunnable implements Runnable {

    public final ExportDiaryAct exportAct;
    public final StringBuilder builder;
    public final String fileName;
    public final LoadDialog loadDialog;

    public DiaryExportRunnable(ExportDiaryAct exportAct, StringBuilder builder, String fileName, LoadDialog loadDialog) {
        this.exportAct = exportAct;
        this.builder = builder;
        this.fileName = fileName;
        this.loadDialog = loadDialog;
    }

    @Override
    public void run() {
        // The builder is read once here, so changes made to it afterwards do not reach the saved
        // file.
        DiaryExportUtils.saveTxtToLocal(builder.toString(), fileName, new Runnable() {
            @Override
            public void run() {
                // Dialog work is posted to the activity's UI thread because views and dialogs must
                // be touched there, whichever thread runs the completion callback.
                exportAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDialog.dismiss();

                        // The message strips the /storage/emulated/0/ prefix from FileCommon.DATA
                        // to show a shorter path; if DATA were /storage/emulated/0/diary/, the
                        // user would see diary/ followed by the name and .txt.
                        SelectDialog.show(
                                exportAct,
                                "成功",
                                "日记导出成功，文件保存在：" + FileCommon.DATA.replace("/storage/emulated/0/", "") + fileName + ".txt",
                                "知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },
                                "分享",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The shared path joins FileCommon.DATA and the name with
                                        // File.separator and adds .txt, matching the file name
                                        // shown in the message.
                                        DataParseTools.openFileThirdApp(exportAct, FileCommon.DATA + File.separator + fileName + ".txt");
                                    }
                                }
                        );

                    }
                });
            }
        });
    }
}
