/*
 * Reacts to the result of the permission request that DonateClickListener makes with any clickId
 * other than 0: a denial shows a short toast on the donate screen, and a grant starts downloading
 * the other fixed donate picture.
 */
package app.listener;

import com.vallanex.softdiary.common.utils.DownloadPictureUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.view.ui.my.act.DonateAct;

import java.util.List;

import permission.PermissionCallback;

public class WechatPermissionCallback implements PermissionCallback {
    public final DonateAct donateAct;

    public WechatPermissionCallback(DonateAct donateAct) {
        this.donateAct = donateAct;
    }

    @Override
    public void onDenied(List<String> permissions) {
        ToastUtil.showToast(donateAct, "权限拒绝");
    }

    @Override
    public void onGranted() {
        DownloadPictureUtil.downloadPicture(donateAct, "https://cdn.example/iv_donate_wechat.jpg", null);
    }
}
