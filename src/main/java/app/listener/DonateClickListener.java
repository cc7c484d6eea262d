/*
 * Click handler for the two donate buttons. Either button asks for write-external-storage and
 * read-phone-state permissions. clickId picks which of two callbacks receives the result, and each
 * callback downloads a different picture when the permissions are granted. Both branches build the
 * same request; only the callback differs.
 */
package app.listener;

import android.view.View;

import com.vallanex.softdiary.view.ui.my.act.DonateAct;

import permission.PermissionManager;
import permission.PermissionRequest;

public final class DonateClickListener implements View.OnClickListener {
    /**
     * 0 selects AlipayPermissionCallback; any other value selects WechatPermissionCallback.
     */
    public final int clickId;
    public final DonateAct donateAct;

    public DonateClickListener(DonateAct donateAct, int clickId) {
        this.clickId = clickId;
        this.donateAct = donateAct;
    }

    @Override
    public final void onClick(View v) {
        switch (clickId) {
            case 0:
                {
                    PermissionManager manager = PermissionManager.with(donateAct);
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    // The array is assigned to the builder's public field before build(), so the
                    // request carries both permissions.
                    builder.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE"};
                    manager.request(builder.build(), new AlipayPermissionCallback(donateAct));
                    break;
                }
            default:
                {
                    PermissionManager manager = PermissionManager.with(donateAct);
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE"};
                    manager.request(builder.build(), new WechatPermissionCallback(donateAct));
                    break;
                }
        }

    }
}
