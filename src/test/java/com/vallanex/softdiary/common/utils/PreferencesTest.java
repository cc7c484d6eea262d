/*
 * Tests the app's stored preferences against the application context from AppTest. It covers
 * SPUtils' list of picked media and its upload queue, and SharedPreferencesUtil settings read back
 * through a second instance. It also covers StorageUtil's login and registration records. Picked
 * images are expected to be copied into FileCommon.DATA and kept once per content, while picked
 * videos keep their original paths.
 */
package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class PreferencesTest extends AppTest {

    /**
     * The application context that the SPUtils, StorageUtil and file calls below run against.
     */
    private final Context ctx = ApplicationData.appContext;

    @Test
    public void picksMediaOnceByContentAndKeepsImageCopies() throws Exception {
        // The folder must exist before an image is picked, because the copy is asserted to land in
        // FileCommon.DATA.
        FileCommon.createFolder();
        File picked = new File(ctx.getCacheDir(), "photo.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        File same = new File(ctx.getCacheDir(), "again.jpg");
        // Same three bytes under another name, so the second image pick is a duplicate by content
        // only.
        Files.write(same.toPath(), new byte[]{1, 2, 3});

        SPUtils.clearAddData();
        SPUtils.setAddData(SPUtils.IMG_ADD_DATA, picked.getPath());
        // The image list is expected to keep only the first copy, so its size below is 1.
        SPUtils.setAddData(SPUtils.IMG_ADD_DATA, same.getPath());
        // The same file picked as a video is stored by its own path and is not copied.
        SPUtils.setAddData(SPUtils.VIDEO_ADD_DATA, picked.getPath());
        List<String> images = SPUtils.getAddData().get(SPUtils.IMG_ADD_DATA);
        assertEquals(1, images.size());
        // The stored entry is a copy in FileCommon.DATA with the same .jpg ending and the same
        // bytes, not the picked file.
        assertTrue(images.get(0).startsWith(FileCommon.DATA) && images.get(0).endsWith(".jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(images.get(0)).toPath()));
        assertEquals(Collections.singletonList(picked.getPath()), SPUtils.getAddData().get(SPUtils.VIDEO_ADD_DATA));
        // With the original gone, a later video pick with identical bytes is not treated as a
        // duplicate, so both paths end up listed.
        assertTrue(picked.delete());
        SPUtils.setAddData(SPUtils.VIDEO_ADD_DATA, same.getPath());
        assertEquals(Arrays.asList(picked.getPath(), same.getPath()), SPUtils.getAddData().get(SPUtils.VIDEO_ADD_DATA));

        SPUtils.addNeedOss(images.get(0));
        // A second add of the same path leaves one entry, so the queue equals the one-element
        // image list.
        SPUtils.addNeedOss(images.get(0));
        assertEquals(images, SPUtils.getNeedOss());
        SPUtils.removeNeedOss(images.get(0));
        assertEquals(0, SPUtils.getNeedOss().size());
    }

    @Test
    public void aPictureOverTwoMegabytesIsReplacedByItsCompressedCopy() throws Exception {
        FileCommon.createFolder();
        File picked = new File(ctx.getCacheDir(), "large.bmp");
        // An 1100 by 700 RGB bitmap holds 1100*700*3 = 2,310,000 bytes of pixels, just over the 2
        // MB limit of 2*1024*1024 = 2,097,152 bytes.
        ImageIO.write(new BufferedImage(1100, 700, BufferedImage.TYPE_INT_RGB), "bmp", picked);
        assertTrue(picked.length() > 2 * 1024 * 1024);

        SPUtils.clearAddData();
        SPUtils.setAddData(SPUtils.IMG_ADD_DATA, picked.getPath());
        // The list holds the copy's path at once, but its shrinking may finish later, so the size
        // is polled with waitFor and not read straight away.
        File copy = new File(SPUtils.getAddData().get(SPUtils.IMG_ADD_DATA).get(0));
        waitFor(() -> copy.length() < 2 * 1024 * 1024);
    }

    @Test
    public void keepsSettingsAcrossRestarts() {
        // A fresh store starts with default sync off.
        assertFalse(SharedPreferencesUtil.getInstance().getDefaultSyn());
        SharedPreferencesUtil.getInstance().setDefaultSyn(true);
        SharedPreferencesUtil.getInstance().saveNumpwd("1234", true);
        SharedPreferencesUtil.getInstance().setRemind_time("7:05", true);
        SPUtils.putData("IS_OPEN_VIEW", "0");

        // A new instance, not getInstance, shows that the values reached storage and were not only
        // kept in the singleton.
        SharedPreferencesUtil restarted = new SharedPreferencesUtil();
        assertTrue(restarted.getDefaultSyn());
        assertEquals("1234", restarted.readNumPwd());
        assertArrayEquals(new Boolean[]{true, false}, restarted.getisCheck());
        assertEquals("7:05", restarted.readRemindTime());
        assertTrue(restarted.readisRemind());
        // IS_OPEN_VIEW stored as "0" is expected to make isOpenVip false.
        assertFalse(SPUtils.isOpenVip());
        String device = SPUtils.getSingleValue();
        // The device value must come back the same on a second call.
        assertEquals(device, SPUtils.getSingleValue());
        assertNotEquals("", SPUtils.getCreateTime());
    }

    @Test
    public void storesTheLoginUntilLogout() {
        // A user parsed from JSON the way ApiTest.login parses the login reply.
        SdUser user = DataParseTools.gson.fromJson("{\"id\":5,\"username\":\"o-5\",\"name\":\"小五\",\"handImg\":\"https://images.example/avatar.png\"}", SdUser.class);
        StorageUtil.saveLoginStatus(ctx, user);
        // Registration is stored by user name, apart from the login record, so it outlives logout
        // below.
        StorageUtil.saveRegisterInfo(ctx, "a@b.cn", "md5");
        assertTrue(StorageUtil.readLoginStatus(ctx));
        assertEquals(5, StorageUtil.readUserId(ctx).intValue());
        assertEquals("o-5", StorageUtil.readUserMark(ctx));
        // readUserInfo is expected to give avatar, name and an empty third entry for this user.
        assertEquals(Arrays.asList("https://images.example/avatar.png", "小五", ""), Arrays.asList(StorageUtil.readUserInfo(ctx)));
        assertTrue(StorageUtil.isExistUserName(ctx, "a@b.cn"));
        assertEquals("md5", StorageUtil.readPsw(ctx, "a@b.cn"));

        // Logout clears the login flag, the id (read back as 0) and the user info, but keeps the
        // registered user name.
        StorageUtil.logout(ctx);
        assertFalse(StorageUtil.readLoginStatus(ctx));
        assertEquals(0, StorageUtil.readUserId(ctx).intValue());
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(StorageUtil.readUserInfo(ctx)));
        assertTrue(StorageUtil.isExistUserName(ctx, "a@b.cn"));
    }
}
