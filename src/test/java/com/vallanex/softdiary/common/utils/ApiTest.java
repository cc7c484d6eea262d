package com.vallanex.softdiary.common.utils;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUser;

import org.xutils.http.RequestParams;

import java.util.concurrent.atomic.AtomicReference;

/** Job tests that talk to the app's server the way its screens do. */
public abstract class ApiTest extends AppTest {

    /** Posts the fields with the app's common parameters and waits for the parsed reply. */
    protected static Result post(String path, String... fields) {
        RequestParams params = NetWorkHelper.getInstance().getXParams(APICommon.BASE_URL + path);
        // The fields alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
        // when it reads the missing last value.
        for (int i = 0; i < fields.length; i += 2) {
            params.addBodyParameter(fields[i], fields[i + 1]);
        }
        AtomicReference<Result> reply = new AtomicReference<>();
        // The reply comes through the callback rather than as a return value, so it is caught in a
        // reference the wait below can poll.
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(params, reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** The server login LoginAct makes for a WeChat/QQ openid; the user is stored as MultiCallback does. */
    protected static SdUser login(String openid) {
        Result r = post("user/login", "username", openid, "handImg", "https://images.example/avatar.png");
        // The reply's data is the user record. Its id is what the callers go on to use.
        SdUser user = DataParseTools.gson.fromJson(r.getData(), SdUser.class);
        StorageUtil.saveLoginStatus(ApplicationData.appContext, user);
        return user;
    }
}
