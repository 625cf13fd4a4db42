package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.AddressActivity;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /** J5: the server's name, count and address; eye guard, wipe cache, log out. */
    @Test
    public void personalCentreShowsTheServersDataAndItsSwitchesWork() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = Jobs.home("student1", "Abc12345").get();
        String shown = Screens.describe(home);
        assertTrue(shown, shown.contains("张小明 | 我的错题 | 3"));
        Jobs.click(home, R.id.address_rl);
        assertEquals("人民路100号", Jobs.text(Jobs.next(AddressActivity.class), R.id.receiver_address_tv));

        Jobs.click(home, R.id.eye_info_cb);
        assertEquals(true, new SPUtils(home).get("eye_open", false));
        assertEquals("已开启护眼模式", Jobs.toast());
        Jobs.click(home, R.id.eye_info_cb);

        File cached = new File(home.getCacheDir(), "pic.cache");
        assertTrue(cached.createNewFile());
        Jobs.click(home, R.id.wipe_cache_rl);
        Jobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.wipe_cache_confrim_btn));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", Jobs.toast());

        Jobs.click(home, R.id.logout_btn);
        LoginActivity login = Jobs.next(LoginActivity.class);
        assertEquals("student1", Jobs.text(login, R.id.account_et));
        assertEquals("", Jobs.text(login, R.id.pwd_et));
    }
}
