/*
 * Click handler for the profile edit screen: clickId 0 hides the keyboard and closes the screen,
 * and any other value saves the nickname and signature. Saving reads the stored user id and user
 * info and compares the entered values against them. A request is sent only when something has
 * changed, and MultiCallback handles the reply.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.view.ui.my.act.EditDataAct;

import org.xutils.http.RequestParams;

public final class EditDataClickListener implements View.OnClickListener {
    public final int clickId;
    public final EditDataAct editDataAct;

    public EditDataClickListener(EditDataAct editDataAct, int clickId) {
        this.clickId = clickId;
        this.editDataAct = editDataAct;
    }

    @Override
    public final void onClick(View v) {
        switch (this.clickId) {
            case 0:
                // hide the soft keyboard before leaving
                try {
                    ((InputMethodManager) editDataAct.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editDataAct.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs after the try, so the screen closes even when hiding the keyboard
                // throws, for example when getCurrentFocus returns null.
                editDataAct.finish();
                break;
            default:
                String userId = String.valueOf(StorageUtil.readUserId(editDataAct));
                String[] userInfo = StorageUtil.readUserInfo(editDataAct);
                // A stored user id of 0 stops the save with a toast, and no request is sent.
                if ("0".equals(userId)) {
                    ToastUtil.showToast(editDataAct, "网络似乎开了点小差");
                } else {
                    // Both values are trimmed before the checks, so " Tom " against a stored "Tom"
                    // counts as unchanged.
                    String nickname = editDataAct.edit_nickname.getText().toString().trim();
                    String sign = editDataAct.edit_sign.getText().toString().trim();
                    // isBlank rejects an empty or whitespace-only nickname; the signature may be
                    // empty.
                    if (org.apache.commons.lang3.StringUtils.isBlank(nickname)) {
                        ToastUtil.showToast(editDataAct, "昵称不能为空");
                    } else if (nickname.equals(userInfo[1]) && sign.equals(userInfo[2])) {
                        // nothing changed compared to the stored user info
                        ToastUtil.showToast(editDataAct, "无修改信息");
                    } else {
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/user/updateuser",
                                null, null, null);
                        // The signature goes in the remark1 parameter and the nickname in name,
                        // and both are sent even if only one changed.
                        params.addBodyParameter("id", userId);
                        params.addBodyParameter("remark1", sign);
                        params.addBodyParameter("name", nickname);
                        NetWorkHelper.getInstance()
                                .requestByXutilsNotCheckResult(editDataAct, params, true,
                                        new MultiCallback(editDataAct));
                    }
                }
                break;
        }

    }
}
