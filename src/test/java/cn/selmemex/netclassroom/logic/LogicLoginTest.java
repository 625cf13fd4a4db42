package cn.selmemex.netclassroom.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.entity.UserLoginRet;

@RunWith(RobolectricTestRunner.class)
public class LogicLoginTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every login below has a server to answer it.
        StandInServer.start();
    }

    @Test
    public void rightPasswordGivesUserInfoAndToken() throws Exception {
        UserLoginRet ret = StandInServer.userLogin("student1", "Abc12345");
        assertEquals("1", ret.getCode());
        assertEquals("张小明", ret.getUserinfo().getName());
        // The token is checked for presence only, not for any particular value.
        assertFalse(ret.getUserinfo().getAccesstoken().isEmpty());
    }

    @Test
    public void wrongPasswordFailsWithServersMessage() throws Exception {
        UserLoginRet ret = StandInServer.userLogin("student1", "wrong");
        assertEquals("0", ret.getCode());
        assertEquals("用户名或密码错误", ret.getMsg());
    }
}
