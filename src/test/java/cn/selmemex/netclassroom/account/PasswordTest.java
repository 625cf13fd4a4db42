package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.ChangePwdActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.activity.FindPwdActivity;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /** The find-password screen as the login screen opens it, with a code sent for the username. */
    private static FindPwdActivity sendCode(String username) throws Exception {
        Jobs.click(Jobs.loginScreen(), R.id.find_pwd);
        FindPwdActivity find = Jobs.next(FindPwdActivity.class);
        Jobs.type(find, R.id.phone_et, username);
        Jobs.click(find, R.id.send_vcode_btn);
        Jobs.until(() -> Jobs.text(find, R.id.send_vcode_btn).contains("秒"));
        return find;
    }

    /** The code that the stand-in server keeps for a mobile (it sends no SMS). */
    private static String sentCode(String mobile) throws Exception {
        Map<String, String> codes = ReflectionHelpers.getField(
                ReflectionHelpers.getField(StandInServer.start(), "account"), "vcodes");
        return codes.get(mobile);
    }

    private static void fill(Activity screen, int first, int second, int third, String... texts) {
        Jobs.type(screen, first, texts[0]);
        Jobs.type(screen, second, texts[1]);
        Jobs.type(screen, third, texts[2]);
    }

    /** The code sent for a username and two equal passwords reset it; the new one logs in. */
    @Test
    public void passwordIsResetWithTheSentCode() throws Exception {
        FindPwdActivity find = sendCode("student2");
        fill(find, R.id.vcode_et, R.id.new_pwd_et, R.id.confirm_pwd_et, sentCode("13800000003"), "New22222", "New22222");
        Jobs.click(find, R.id.confirm_btn);
        Jobs.until(() -> "密码设置成功".equals(Jobs.toast()));
        Jobs.next(LoginActivity.class);
        assertEquals("1", StandInServer.userLogin("student2", "New22222").getCode());
    }

    /** A wrong code is refused by the server, unequal or weak new passwords before a request; the password stays. */
    @Test
    public void findPasswordRefusesAWrongCodeAndBadPasswords() throws Exception {
        FindPwdActivity find = sendCode("student1");
        String code = sentCode("13800000001");
        fill(find, R.id.vcode_et, R.id.new_pwd_et, R.id.confirm_pwd_et, code.equals("111111") ? "222222" : "111111", "New11111", "New11111");
        Jobs.click(find, R.id.confirm_btn);
        Jobs.until(() -> "验证码错误".equals(Jobs.toast()));
        assertEquals("验证码错误", Jobs.toast());
        fill(find, R.id.vcode_et, R.id.new_pwd_et, R.id.confirm_pwd_et, code, "New11111", "New11112");
        Jobs.click(find, R.id.confirm_btn);
        assertEquals("两次输入的密码不同", Jobs.toast());
        fill(find, R.id.vcode_et, R.id.new_pwd_et, R.id.confirm_pwd_et, code, "12345678", "12345678");
        Jobs.click(find, R.id.confirm_btn);
        assertEquals("密码须为8-20位，且同时包含字母和数字", Jobs.toast());
        assertEquals("1", StandInServer.userLogin("student1", "Abc12345").getCode());
    }

    /** The change-password screen as the personal centre opens it, filled in and confirmed. */
    private static ChangePwdActivity change(String username, String... passwords) throws Exception {
        StandInServer.start();
        StandInServer.login(username, passwords[0]);
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class,
                new Intent(Jobs.app(), ChangePwdActivity.class)).setup().get();
        fill(screen, R.id.old_pwd_et, R.id.new_pwd_et, R.id.confirm_new_pwd_et, passwords[1], passwords[2], passwords[3]);
        Jobs.click(screen, R.id.confirm_btn);
        return screen;
    }

    /** The server's password changes, the new one logs in and is kept for the next start. */
    @Test
    public void passwordIsChangedOnTheServer() throws Exception {
        ChangePwdActivity screen = change("student3", "Stu33333", "Stu33333", "New33333", "New33333");
        Jobs.until(screen::isFinishing);
        assertEquals("密码修改成功", Jobs.toast());
        assertEquals("1", StandInServer.userLogin("student3", "New33333").getCode());
        assertEquals("New33333", ((Account) FileUtil.getObjFromFile(screen, "last_login_acount")).getPasswords());
        assertFalse(new String(Files.readAllBytes(new File(screen.getFilesDir(), "last_login_acount").toPath()),
                StandardCharsets.ISO_8859_1).contains("New33333"));
    }

    /** With no account kept on the phone, the old password typed is the one sent (here set again unchanged). */
    @Test
    public void passwordIsChangedWithNoAccountKept() throws Exception {
        StandInServer.start();
        StandInServer.login("student4", "Stu44444");
        App.account = null;
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class,
                new Intent(Jobs.app(), ChangePwdActivity.class)).setup().get();
        fill(screen, R.id.old_pwd_et, R.id.new_pwd_et, R.id.confirm_new_pwd_et, "Stu44444", "Stu44444", "Stu44444");
        Jobs.click(screen, R.id.confirm_btn);
        Jobs.until(screen::isFinishing);
        assertEquals("密码修改成功", Jobs.toast());
    }

    /** A wrong old password or two unequal new ones are refused where the screen checks them. */
    @Test
    public void changePasswordRefusesAWrongOldOrUnequalNewPasswords() throws Exception {
        ChangePwdActivity screen = change("teacher1", "Tch12345", "Tch00000", "New12345", "New12345");
        assertEquals("旧密码错误", Jobs.toast());
        screen = change("teacher1", "Tch12345", "Tch12345", "New12345", "New12346");
        assertEquals("两次输入的密码不同", Jobs.toast());
        assertFalse(screen.isFinishing());
        assertEquals("1", StandInServer.userLogin("teacher1", "Tch12345").getCode());
    }
}
