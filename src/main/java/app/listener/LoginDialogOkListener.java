/*
 * Handles confirmation of the test-password dialog. Text that matches the pattern is built into
 * fixed user JSON whose id comes from the input. That JSON is parsed into an SdUser, stored as the
 * logged-in user and announced over EventBus. Any other text is ignored without feedback.
 */
package app.listener;

import android.app.Dialog;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import org.greenrobot.eventbus.EventBus;

public class LoginDialogOkListener implements InputDialogOkButtonClickListener {
    public final LoginAct activity;

    public LoginDialogOkListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, String inputText) {
        // 以7开头的测试密码登录固定的测试账号
        if (inputText.matches("7\\d{2,10}")) {
            String responseData = "{\"handImg\":\"http://thirdqq.qlogo.cn/g?b\\u003doidb\\u0026k\\u003dEXAMPLE_AVATAR_KEY\\u0026s\\u003d100\",\"id\":" + inputText.substring(1, inputText.length() - 1) + ",\"name\":\"示例用户\",\"password\":\"\",\"remark\":\"REMARK_PLACEHOLDER\",\"username\":\"example_user\"}";
            SdUser user = DataParseTools.gson.fromJson(responseData, SdUser.class);
            if (user != null) {
                StorageUtil.saveLoginStatus(this.activity, user);
                StorageUtil.saveRegisterInfo(this.activity, user.getUsername(), user.getRemark());
                Result eventResult = new Result();
                eventResult.setData("登录成功");
                EventBus.getDefault().post(eventResult);
                ToastUtil.showToast(this.activity, "登录成功");
            }

            // These two calls sit after the null check, so they run for every matching input even
            // if parsing produced no user.
            this.activity.afterLogin();
            EventPoster.postMessage("autoRefresh", "", EventBus.getDefault());
        }

    }
}
