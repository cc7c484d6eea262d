package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdUser;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

public class PayHelperTest extends AppTest {

    private Boolean askVip() {
        AtomicReference<Boolean> vip = new AtomicReference<>();
        PayHelper.getInstance().isVIP((isVip, result) -> vip.set(isVip));
        waitFor(() -> vip.get() != null);
        return vip.get();
    }

    @Test
    public void vipStateComesFromTheServerAndIsUnpaidUntilPaid() {
        SdUser user = DataParseTools.gson.fromJson("{\"id\":41,\"username\":\"a@b.cn\",\"name\":\"a\"}", SdUser.class);
        StorageUtil.saveLoginStatus(ApplicationData.appContext, user);

        assertFalse(askVip());
        assertFalse(SPUtils.isVip());
        assertEquals("58,24,16", SPUtils.getData("card_money"));

        StandInServer.markPaid(41, "永久版");
        assertTrue(askVip());
        assertTrue(SPUtils.isVip());
    }
}
