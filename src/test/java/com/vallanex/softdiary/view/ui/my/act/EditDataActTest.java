/*
 * Tests the edit-profile screen. It refuses an unchanged profile and a blank nickname, and
 * otherwise stores the new nickname and signature and then closes.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditDataActTest extends AppTest {

    @Test
    public void refusesBlankOrUnchangedDataAndStoresTheChange() {
        // An activity is built without setup only to have a context for saving the user. The
        // screen is then built again with setup, so that it loads the saved name.
        EditDataAct act = Robolectric.buildActivity(EditDataAct.class).get();
        StorageUtil.saveLoginStatus(act, DataParseTools.gson.fromJson("{\"id\":52,\"name\":\"阿木\",\"remark1\":\"旧签名\"}", SdUser.class));
        act = Robolectric.buildActivity(EditDataAct.class).setup().get();
        assertEquals("阿木", act.edit_nickname.getText().toString());

        act.iv_commint.performClick();
        assertEquals("无修改信息", ShadowToast.getTextOfLatestToast());
        // A nickname of only spaces counts as blank.
        act.edit_nickname.setText("  ");
        act.iv_commint.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        act.edit_nickname.setText("木木");
        act.edit_sign.setText("新签名");
        act.iv_commint.performClick();
        // The change is saved asynchronously. Once the screen finishes, the stored user info holds
        // the nickname at index 1 and the signature at index 2.
        waitFor(act::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String[] stored = StorageUtil.readUserInfo(act);
        assertEquals("木木", stored[1]);
        assertEquals("新签名", stored[2]);
    }
}
