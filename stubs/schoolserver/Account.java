/*
 * Part of the stand-in school server: the account endpoints (version, login, token login, codes,
 * passwords, covers, agreement, modules, head image, receive address, advice, the personal centre's
 * counts, error logs). Passwords are kept as their MD5, as the app sends them.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.function.Function;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Account {
    private final SchoolServer s;
    /** access token -> user */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** mobile -> verification code sent */
    private final Map<String, String> vcodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    static Account register(SchoolServer s) {
        Account a = new Account(s);
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("pwdmd5", md5(u.remove("password").getAsString()));
        }
        s.on("/basesi/checknewversion", p -> version(s));
        s.on("/basesi/isreleaseversion", p -> s.data.getAsJsonObject("version").get("version").getAsString()
                .equals(p.get("version")) ? SchoolServer.ok() : version(s));
        s.on("/basesi/userlogin", a::login);
        s.on("/basesi/forceloginbytoken", a::forceLogin);
        s.on("/basesi/checktoken", p -> a.user(p) != null ? SchoolServer.ok() : SchoolServer.loggedOut());
        s.on("/basesi/sendvcode", p -> a.sendVcode(s.find("users", "mobile", p.get("mobile"))));
        s.on("/basesi/sendvcode/byusername", p -> a.sendVcode(s.find("users", "username", p.get("username"))));
        s.on("/basesi/resetnewpwd", a::resetPwd);
        s.on("/basesi/resetnewpwd/byusername", a::resetPwd);
        s.on("/ncrsi/user/editpassword", a::editPwd);
        s.on("/basesi/mobile/welcomescreenimg", p -> with(SchoolServer.ok(), "imginfolist", s.data.get("covers")));
        s.on("/ncrsi/agreementversion", p -> {
            JsonObject o = SchoolServer.ok();
            for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("agreement").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        });
        s.on("/ncrsi/lookagreementinfo", p -> SchoolServer.ok());
        s.on("/ncrsi/module/list", p -> a.forUser(p, u -> {
            // the modules' pages as whole addresses on this server, as the server gives them
            JsonArray modules = s.data.getAsJsonObject("modules").getAsJsonArray(u.get("droleid").getAsString()).deepCopy();
            for (JsonElement m : modules) {
                String url = m.getAsJsonObject().get("moduleurl").getAsString();
                m.getAsJsonObject().addProperty("moduleurl", url.startsWith("/") ? s.url + url : url);
            }
            return with(SchoolServer.ok(), "modulelist", modules);
        }));
        s.on("/ncrsi/user/setheadimg", p -> a.forUser(p, u -> {
            if (p.get("content") == null) {
                return SchoolServer.answer("0", "请选择头像图片");
            }
            u.addProperty("headimgurl", p.get("content"));
            return with(SchoolServer.ok(), "headimgurl", u.get("headimgurl"));
        }));
        s.on("/ncrsi/user/receiveaddress/get", p -> a.forUser(p, u -> with(SchoolServer.ok(), "useraddressinfo", u.get("address"))));
        s.on("/ncrsi/user/receiveaddress/set", p -> a.forUser(p, u -> {
            if (empty(p.get("receiveuname")) || empty(p.get("receiveaddress")) || empty(p.get("receiveprovince"))
                    || p.get("receivemobile") == null || !p.get("receivemobile").matches("\\d{11}")) {
                return SchoolServer.answer("0", "收件信息不完整");
            }
            JsonObject address = new JsonObject();
            for (String key : new String[]{"receiveuname", "receivemobile", "receiveprovince", "receivecity",
                    "receivearea", "receivestreet", "receiveaddress", "postalcode"}) {
                address.addProperty(key, p.get(key));
            }
            u.add("address", address);
            return SchoolServer.ok();
        }));
        s.on("/ncrsi/usercomplaint", p -> a.forUser(p, u -> empty(p.get("content"))
                ? SchoolServer.answer("0", "请输入您的反馈或建议")
                : a.keep("complaints", u, p, "content", "contactInformation")));
        s.on("/ncrsi/users/exam/faultsetcount", p -> a.forUser(p, u -> with(SchoolServer.ok(), "faultsetcount", u.get("faultsetcount"))));
        s.on("/ncrsi/tsteacher/exammarking/getunfinishedmissioncount", p -> a.forUser(p,
                u -> with(SchoolServer.ok(), "unfinishedmissioncount", u.get("unfinishedmissioncount"))));
        s.on("/adderrorlog", p -> a.forUser(p, u -> a.keep("errorlogs", u, p, "devicetype", "os", "model", "channelid", "cause")));
        s.on("/setusereditpasswordlogstatus", p -> a.forUser(p, u -> {
            u.addProperty("editpasswordlogstatus", "DONE");
            return SchoolServer.ok();
        }));
        return a;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Answers for the user that the token carries, or "100" when it carries none. */
    private Object forUser(Map<String, String> p, Function<JsonObject, Object> answer) {
        JsonObject u = user(p);
        return u == null ? SchoolServer.loggedOut() : answer.apply(u);
    }

    /** Adds the user's id and the named params as one record to a stored list. */
    private Object keep(String listName, JsonObject u, Map<String, String> p, String... keys) {
        JsonObject record = new JsonObject();
        record.add("userid", u.get("userid"));
        for (String key : keys) {
            record.addProperty(key, p.get(key));
        }
        s.list(listName).add(record);
        return SchoolServer.ok();
    }

    private Account(SchoolServer s) {
        this.s = s;
    }

    /** The newest version, its package's URL made absolute as the app downloads it. */
    private static Object version(SchoolServer s) {
        JsonObject v = s.data.getAsJsonObject("version").deepCopy();
        v.addProperty("url", s.url + v.get("url").getAsString());
        return with(SchoolServer.ok(), "versioninfo", v);
    }

    static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose access token the request's token carries, or null. */
    JsonObject user(Map<String, String> p) {
        String token = Tokens.accessToken(p.get("token"));
        return token == null ? null : sessions.get(token);
    }

    private Object login(Map<String, String> p) {
        JsonObject u = s.find("users", "username", p.get("username"));
        if (u == null || !u.get("pwdmd5").getAsString().equals(p.get("pwdmd5"))) {
            return SchoolServer.answer("0", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        JsonObject info = u.deepCopy();
        info.remove("pwdmd5");
        info.remove("address");
        info.addProperty("accesstoken", token);
        return with(SchoolServer.ok(), "userinfo", info);
    }

    /** "1": the token is valid and the password right; "2": the password was changed since. */
    private Object forceLogin(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        return u.get("pwdmd5").getAsString().equals(p.get("pwdencrypted")) ? SchoolServer.ok()
                : SchoolServer.answer("2", "密码已修改");
    }

    private Object sendVcode(JsonObject u) {
        if (u == null) {
            return SchoolServer.answer("0", "用户不存在");
        }
        String mobile = u.get("mobile").getAsString();
        String vcode = String.valueOf(100000 + random.nextInt(900000));
        vcodes.put(mobile, vcode);
        JsonObject o = SchoolServer.ok();
        o.addProperty("mobile", mobile);
        return o;
    }

    private Object resetPwd(Map<String, String> p) {
        JsonObject u = p.containsKey("username") ? s.find("users", "username", p.get("username"))
                : s.find("users", "mobile", p.get("mobile"));
        String vcode = u == null ? null : vcodes.get(u.get("mobile").getAsString());
        if (vcode == null || !vcode.equals(p.get("vcode"))) {
            return SchoolServer.answer("0", "验证码错误");
        }
        vcodes.remove(u.get("mobile").getAsString());
        u.addProperty("pwdmd5", p.get("newpwdmd5"));
        return SchoolServer.ok();
    }

    private Object editPwd(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        if (!u.get("pwdmd5").getAsString().equals(p.get("oldpwdmd5"))) {
            return SchoolServer.answer("0", "原密码错误");
        }
        u.addProperty("pwdmd5", p.get("newpwdmd5"));
        return SchoolServer.ok();
    }
}
