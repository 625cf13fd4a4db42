/*
 * Part of the stand-in school server: the live endpoints, from live.json. The NetEase live plan
 * info, the teacher's listening recordings, and the interactive class's own service: a member's
 * third access token is exchanged for a JWT and the class's channels; the JWT then gets OSS
 * credentials for the question pictures, saves questions and lists the member's own.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Live {
    private final SchoolServer s;
    /** JWT -> {class, user} of the interactive class's members */
    private final Map<String, JsonObject[]> jwts = new ConcurrentHashMap<>();

    static void register(SchoolServer s) {
        Live l = new Live(s);
        s.on("/ncrsi/lesson/users/neteaselive/lpinfo", l::lpinfo);
        s.on("/ncrsi/lesson/teacher/lp/listening", l::listening);
        s.on("/index/thirdauthtoken", l::thirdAuthToken);
        s.on("/common/aliyun/oss/ststoken", l::stsToken);
        s.on("/user/ask/question", l::saveQuestion);
        s.on("/user/ask/myquestion", l::myQuestions);
    }

    private Live(SchoolServer s) {
        this.s = s;
    }

    private Object lpinfo(Map<String, String> p) {
        if (s.account.user(p) == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject plan = s.find("neteaselive", "livevideoplanid", p.get("livevideoplanid"));
        return plan == null ? SchoolServer.answer("0", "没有该直播")
                : Account.with(SchoolServer.ok(), "livevideoplaninfo", plan);
    }

    private Object listening(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        if (!"TEACHER".equals(u.get("droleid").getAsString())) {
            return SchoolServer.answer("0", "只有老师可以听课");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("listenings")) {
            if (e.getAsJsonObject().get("livevideoplanid").getAsString().equals(p.get("livevideoplanid"))) {
                list.add(e);
            }
        }
        return Account.with(SchoolServer.ok(), "livevideoPlanListEning", list);
    }

    private Object thirdAuthToken(Map<String, String> p) {
        for (JsonElement c : s.list("panoclasses")) {
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("thirdAccessToken").getAsString().equals(p.get("thirdAccessToken"))) {
                    JsonObject u = s.find("users", "userid", m.getAsJsonObject().get("userid").getAsString());
                    String jwt = UUID.randomUUID().toString();
                    jwts.put(jwt, new JsonObject[]{c.getAsJsonObject(), u});
                    JsonObject data = c.getAsJsonObject().deepCopy();
                    data.remove("members");
                    data.remove("livevideoplanid");
                    data.addProperty("jwtToken", jwt);
                    data.addProperty("nickname", u.get("name").getAsString());
                    data.addProperty("panoUserId", u.get("userid").getAsString());
                    return Account.with(SchoolServer.ok(), "data", data);
                }
            }
        }
        return SchoolServer.answer("401", "令牌无效");
    }

    /**
     * Credentials for an upload to the stand-in server itself, under the class's and user's folder.
     * The endpoint names the server by host name: to an IP endpoint the OSS SDK sends a Host header
     * that the app does not configure. (The public URL that the SDK makes for an object drops the
     * endpoint's port.)
     */
    private Object stsToken(Map<String, String> p) {
        JsonObject[] m = jwts.get(String.valueOf(p.get("Auth-JWT")));
        if (m == null) {
            return SchoolServer.answer("401", "未登录");
        }
        JsonObject data = s.data.getAsJsonObject("panooss").deepCopy();
        data.addProperty("accessKeyId", "STS." + UUID.randomUUID());
        data.addProperty("accessKeySecret", UUID.randomUUID().toString());
        data.addProperty("securityToken", UUID.randomUUID().toString());
        data.addProperty("endpoint", s.url.replace("127.0.0.1", "localhost"));
        data.addProperty("pathPrefix", m[0].get("rtmChannelId").getAsString() + "/" + m[1].get("userid").getAsString() + "/");
        return Account.with(SchoolServer.ok(), "data", data);
    }

    private Object saveQuestion(Map<String, String> p) {
        JsonObject[] m = jwts.get(String.valueOf(p.get("Auth-JWT")));
        if (m == null) {
            return SchoolServer.answer("401", "未登录");
        }
        if (!m[0].get("rtmChannelId").getAsString().equals(p.get("rtmChannelId")) || p.get("content") == null) {
            return SchoolServer.answer("0", "参数错误");
        }
        JsonObject q = new JsonObject();
        q.addProperty("rtmChannelId", p.get("rtmChannelId"));
        q.addProperty("userid", m[1].get("userid").getAsString());
        q.addProperty("askUname", p.get("askUname"));
        q.addProperty("content", p.get("content"));
        q.addProperty("mediaType", p.get("mediaType"));
        q.addProperty("mediaUrls", p.get("mediaUrls"));
        q.addProperty("createAt", String.valueOf(System.currentTimeMillis()));
        s.list("panoquestions").add(q);
        return SchoolServer.ok();
    }

    /** The member's questions in the channel, newest first, one page. */
    private Object myQuestions(Map<String, String> p) {
        JsonObject[] m = jwts.get(String.valueOf(p.get("Auth-JWT")));
        if (m == null) {
            return SchoolServer.answer("401", "未登录");
        }
        JsonArray mine = new JsonArray();
        JsonArray all = s.list("panoquestions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i).getAsJsonObject();
            if (q.get("rtmChannelId").getAsString().equals(p.get("rtmChannelId"))
                    && q.get("userid").getAsString().equals(m[1].get("userid").getAsString())) {
                mine.add(q);
            }
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            page.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", page);
        data.addProperty("total", mine.size());
        return Account.with(SchoolServer.ok(), "data", data);
    }
}
