package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.utils.file.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The login screen as Splash opens it, filled in; the agreement box ticked or not. */
    private static LoginActivity fill(String username, String password, boolean agreed) throws Exception {
        LoginActivity login = Jobs.loginScreen();
        Jobs.type(login, R.id.account_et, username);
        Jobs.type(login, R.id.pwd_et, password);
        ((CheckBox) login.findViewById(R.id.license_cb)).setChecked(agreed);
        Jobs.click(login, R.id.login_btn);
        return login;
    }

    /** Logs in on the login screen; the home screen's first title and its personal centre. */
    private static String landHome(String username, String password) throws Exception {
        fill(username, password, true);
        Activity home = Jobs.next(HomeActivityLocal.class);
        Jobs.until(() -> !Jobs.text(home, R.id.title_tv).isEmpty());
        String title = Jobs.text(home, R.id.title_tv);
        Jobs.centre(home);
        return title + Screens.describe(home);
    }

    /** A student and a teacher land home with their own modules; the login is kept. */
    @Test
    public void studentAndTeacherLandHomeWithTheirModules() throws Exception {
        String student = landHome("student1", "Abc12345");
        assertTrue(student, student.startsWith("课程中心") && student.contains("我的错题 | 3 | 分享应用"));
        assertEquals("Abc12345", ((Account) FileUtil.getObjFromFile(Jobs.app(), "last_login_acount")).getPasswords());
        String teacher = landHome("teacher1", "Tch12345");
        assertTrue(teacher, teacher.startsWith("我的课表") && teacher.contains("阅卷任务 | 未完成"));
    }

    /** The agreement box unticked is refused before any request; a wrong password shows the server's message. */
    @Test
    public void loginIsRefusedUnagreedOrWithAWrongPassword() throws Exception {
        LoginActivity login = fill("student1", "Abc12345", false);
        assertEquals("请勾选同意后再进行登录", Jobs.toast());
        Screens.run(1000);
        assertNull(Jobs.started());
        assertNull(new cn.selmemex.netclassroom.utils.SPUtils(login).get("LOGIN_SP_KEY", null));

        login = fill("student1", "Abc99999", true);
        Jobs.until(() -> Jobs.toast() != null && !Jobs.toast().startsWith("请勾选"));
        assertEquals("用户名或密码错误", Jobs.toast());
        assertFalse(login.isFinishing());
        assertNull(Jobs.started());
    }
}
