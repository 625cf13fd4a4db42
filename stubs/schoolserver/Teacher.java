/*
 * Part of the stand-in school server: the teacher endpoints, from teacher.json. "asks" are the
 * students' questions, each of one lesson plan ("livevideoplanid"), weekend mission
 * ("trainsubjectmissionid") or Xiaoben video plan ("videoplanid"), with their answers; the
 * questions that students ask meanwhile (Video's "videoasks") are the teacher's too, and are
 * copied here when the teacher opens or changes one. "notices" are the notices of a lesson plan. Also the batch
 * picture upload, and the students' "my questions" pages, which list their questions with the answers.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Teacher {
    private static final String LP = "/ncrsi/lesson/teacher/lp/";
    private static final String[] PLAN_KEYS = {"livevideoplanid", "trainsubjectmissionid", "videoplanid"};
    private final SchoolServer s;
    private int lastId = 100000;

    static void register(SchoolServer s) {
        Teacher t = new Teacher(s);
        t.absolute(s.list("asks"));
        t.absolute(s.list("notices"));
        s.on(LP + "ask/list", p -> t.teacher(p, u -> t.askList(p, "livevideoplanid")));
        s.on(LP + "trainsubject/asklist", p -> t.teacher(p, u -> t.askList(p, "trainsubjectmissionid")));
        s.on("/ncrsi/xiaoben/teacher/video/ask/list", p -> t.teacher(p, u -> t.askList(p, "videoplanid")));
        s.on(LP + "ask/detail", p -> t.teacher(p, u -> t.onAsk(p.get("askid"),
                a -> Account.with(SchoolServer.ok(), "askinfo", a))));
        s.on(LP + "ask/answer/saveorupdate", p -> t.teacher(p, u -> t.onAsk(p.get("askid"), a -> t.answer(p, u, a))));
        s.on(LP + "ask/answer/topflagset", p -> t.teacher(p, u -> t.onAsk(p.get("askid"), a -> {
            boolean top = "1".equals(p.get("topflag"));
            a.addProperty("asktopflag", top ? "1" : "0");
            a.addProperty("asktopdatetime", top ? now() : "");
            return SchoolServer.ok();
        })));
        s.on(LP + "ask/answer/delete", p -> t.teacher(p, u -> t.deleteAnswer(p.get("answerid"))));
        s.on(LP + "ask/operate", p -> t.teacher(p, u -> t.onAsk(p.get("askid"), a -> t.operate(a, p.get("operateflag")))));
        s.on(LP + "notice/list", p -> t.teacher(p, u -> {
            List<JsonObject> found = t.select("notices", "livevideoplanid", p.get("livevideoplanid"));
            found.sort((a, b) -> b.get("noticeid").getAsInt() - a.get("noticeid").getAsInt());
            return Account.with(SchoolServer.ok(), "noticelist", t.array(found));
        }));
        s.on(LP + "notice/saveorupdate", p -> t.teacher(p, u -> t.saveNotice(p)));
        s.on(LP + "notice/delete", p -> t.teacher(p, u -> t.remove(s.list("notices"), "noticeid", p.get("noticeid"))
                ? SchoolServer.ok() : SchoolServer.answer("0", "公告不存在")));
        // the students' "my questions" pages of the lessons, by the key of the lesson's kind
        String[][] pages = {{"/web/lesson/myask.html", "livevideoplanid"}, {"/web/myask.html", "livevideoplanid"},
                {"/web/weekend/myask.html", "trainsubjectmissionid"}, {"/web/xiaoben/myask.html", "videoplanid"}};
        for (String[] page : pages) {
            s.on(page[0], p -> t.myAsks(p, page[1]));
        }
        s.on("/ncrsi/utils/uploadfile_multi", p -> s.account.user(p) == null
                ? SchoolServer.loggedOut() : t.uploaded(p.get("filedata")));
    }

    private Teacher(SchoolServer s) {
        this.s = s;
    }

    /** The seeded files ("/files/...") get full URLs, as uploaded ones have. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(s.url + e.getAsString());
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        }
        return e;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Answers for a logged-in teacher only; one request at a time changes the state. */
    private synchronized Object teacher(Map<String, String> p, Function<JsonObject, Object> then) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        return "TEACHER".equals(str(u, "droleid")) ? then.apply(u) : SchoolServer.answer("0", "没有权限");
    }

    /** The seeded questions and those asked since, not yet answered, as the teacher sees them. */
    private List<JsonObject> asks() {
        List<JsonObject> all = new ArrayList<>();
        s.list("asks").forEach(e -> all.add(e.getAsJsonObject()));
        for (JsonElement e : s.data.has("videoasks") ? s.list("videoasks") : new JsonArray()) {
            if (s.find("asks", "aksid", str(e.getAsJsonObject(), "aksid")) == null) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("askstatus", "ACTIVE");
                a.addProperty("asktopflag", "0");
                all.add(a);
            }
        }
        return all;
    }

    /** The question to change, kept among the teacher's from now on. */
    private JsonObject own(JsonObject ask) {
        if (!s.list("asks").contains(ask)) {
            s.list("asks").add(ask);
        }
        return ask;
    }

    private Object onAsk(String askid, Function<JsonObject, Object> then) {
        for (JsonObject a : asks()) {
            if (str(a, "aksid").equals(askid)) {
                return then.apply(own(a));
            }
        }
        return SchoolServer.answer("0", "问题不存在");
    }

    private List<JsonObject> select(String list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonArray split(String text, String sep) {
        JsonArray a = new JsonArray();
        for (String part : text == null ? new String[0] : text.split(sep)) {
            if (!part.trim().isEmpty()) {
                a.add(part.trim());
            }
        }
        return a;
    }

    /** One page of a plan's questions of one state (fetchflag); pinned ones first, newest first. */
    private Object askList(Map<String, String> p, String planKey) {
        String state = p.get("fetchflag");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : asks()) {
            if (str(a, planKey).equals(p.get(planKey)) && str(a, "askstatus").equals(state)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> {
            int top = str(b, "asktopflag").equals("1") ? 1 : 0;
            top -= str(a, "asktopflag").equals("1") ? 1 : 0;
            return top != 0 ? top : (str(b, "asktopdatetime") + str(b, "askdate")).compareTo(str(a, "asktopdatetime") + str(a, "askdate"));
        });
        int size = Integer.parseInt(p.get("pagesize"));
        int from = (Integer.parseInt(p.get("pageno")) - 1) * size;
        JsonObject o = SchoolServer.ok();
        o.addProperty("fetchflag", state);
        JsonObject pages = new JsonObject();
        pages.addProperty("totalcount", found.size());
        o.add("paginationinfo", pages);
        JsonArray page = array(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        if ("1".equals(p.get("isloadoneanswer"))) {
            for (int i = 0; i < page.size(); i++) {
                JsonObject a = page.get(i).getAsJsonObject().deepCopy();
                JsonArray answers = a.getAsJsonArray("answerinfolist");
                while (answers.size() > 1) {
                    answers.remove(1);
                }
                page.set(i, a);
            }
        }
        return Account.with(o, "askinfolist", page);
    }

    /** The page of the user's questions of the lesson, the newest first, each with its answers. */
    private synchronized Object myAsks(Map<String, String> p, String planKey) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : asks()) {
            if (str(a, planKey).equals(p.get(planKey)) && str(a, "askuserid").equals(str(u, "userid"))) {
                mine.add(0, a);
            }
        }
        mine.sort((a, b) -> str(b, "askdate").compareTo(str(a, "askdate")));
        StringBuilder html = new StringBuilder("<html><head><title>我的提问</title></head><body><h3>我的提问</h3>");
        for (JsonObject a : mine) {
            html.append("<div><p>").append(escape("VOICE".equals(str(a, "mediatype")) ? "[语音]" : str(a, "askcontent")))
                    .append(" ").append(str(a, "askdate")).append("</p>");
            for (JsonElement e : a.getAsJsonArray("answerinfolist")) {
                JsonObject answer = e.getAsJsonObject();
                html.append("<p>").append(escape(str(answer, "answeruname"))).append("：")
                        .append(escape(str(answer, "answercontent"))).append("</p>");
            }
            html.append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A new answer (no answerid) or a change of one: text and pictures ("|"-joined), or a voice. */
    private Object answer(Map<String, String> p, JsonObject u, JsonObject ask) {
        boolean voice = "VOICE".equals(p.get("mediatype"));
        String text = p.get("textcontent") == null ? "" : p.get("textcontent");
        JsonArray pics = split(p.get("picurls"), "\\|");
        if (voice ? p.get("voicedata") == null : text.trim().isEmpty() && pics.size() == 0) {
            return SchoolServer.answer("0", "回答内容不能为空");
        }
        JsonArray answers = ask.getAsJsonArray("answerinfolist");
        JsonObject answer = null;
        String id = p.get("answerid");
        if (id == null || id.isEmpty()) {
            answer = new JsonObject();
            answer.addProperty("answerid", ++lastId);
            answer.add("askid", ask.get("aksid"));
            answer.add("answeruserid", u.get("userid"));
            answer.add("answeruname", u.get("name"));
            answer.add("answeruserheadurl", u.get("headimgurl"));
            answer.addProperty("answercontent", "");
            answer.add("answerpicurllist", new JsonArray());
            answer.add("answervoiceinfolist", new JsonArray());
            answers.add(answer);
        } else {
            for (JsonElement e : answers) {
                if (str(e.getAsJsonObject(), "answerid").equals(id)) {
                    answer = e.getAsJsonObject();
                }
            }
            if (answer == null) {
                return SchoolServer.answer("0", "回答不存在");
            }
        }
        answer.addProperty("answerdate", now());
        if (voice) {
            JsonObject v = new JsonObject();
            v.addProperty("voiceurl", p.get("voicedata"));
            JsonArray voices = new JsonArray();
            voices.add(v);
            answer.add("answervoiceinfolist", voices);
        } else {
            answer.addProperty("answercontent", text);
            answer.add("answerpicurllist", pics);
        }
        ask.addProperty("askstatus", "ANSWERED");
        JsonObject o = SchoolServer.ok();
        o.add("answerid", answer.get("answerid"));
        return o;
    }

    /** Deletes an answer; a question left without answers waits for one again. */
    private Object deleteAnswer(String answerid) {
        for (JsonElement e : s.list("asks")) {
            JsonObject ask = e.getAsJsonObject();
            if (remove(ask.getAsJsonArray("answerinfolist"), "answerid", answerid)) {
                if (ask.getAsJsonArray("answerinfolist").size() == 0 && str(ask, "askstatus").equals("ANSWERED")) {
                    ask.addProperty("askstatus", "ACTIVE");
                }
                return SchoolServer.ok();
            }
        }
        return SchoolServer.answer("0", "回答不存在");
    }

    private boolean remove(JsonArray list, String key, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), key).equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** FORBID/CANCELFORBID: the asking student in this lesson; IGNORE/CANCELIGNORE: this question. */
    private Object operate(JsonObject ask, String flag) {
        if ("FORBID".equals(flag) || "CANCELFORBID".equals(flag)) {
            for (JsonObject a : asks()) {
                boolean samePlan = false;
                for (String key : PLAN_KEYS) {
                    samePlan |= ask.has(key) && str(ask, key).equals(str(a, key));
                }
                if (samePlan && str(a, "askuserid").equals(str(ask, "askuserid"))) {
                    own(a).addProperty("askuserisforbid", "FORBID".equals(flag) ? "YES" : "NO");
                }
            }
        } else if ("IGNORE".equals(flag)) {
            ask.addProperty("askstatus", "IGNORE");
        } else if ("CANCELIGNORE".equals(flag)) {
            ask.addProperty("askstatus", ask.getAsJsonArray("answerinfolist").size() == 0 ? "ACTIVE" : "ANSWERED");
        } else {
            return SchoolServer.answer("0", "操作标记错误");
        }
        return SchoolServer.ok();
    }

    /** A new notice of the plan (no noticeid) or a change of one; pictures ","-joined. */
    private Object saveNotice(Map<String, String> p) {
        String content = p.get("noticecontent") == null ? "" : p.get("noticecontent").trim();
        if (content.isEmpty()) {
            return SchoolServer.answer("0", "公告内容不能为空");
        }
        String id = p.get("noticeid");
        JsonObject notice;
        if (id == null || id.isEmpty()) {
            notice = new JsonObject();
            notice.addProperty("noticeid", ++lastId);
            notice.addProperty("livevideoplanid", p.get("livevideoplanid"));
            notice.addProperty("publishdate", now());
            s.list("notices").add(notice);
        } else if ((notice = s.find("notices", "noticeid", id)) == null) {
            return SchoolServer.answer("0", "公告不存在");
        }
        notice.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
        notice.addProperty("content", content);
        notice.add("picurllist", split(p.get("noticepicurls"), ","));
        return SchoolServer.ok();
    }

    /** The files of a batch upload (their URLs ","-joined by Multipart), as UploadFileInfo. */
    private Object uploaded(String urls) {
        JsonArray infos = new JsonArray();
        for (JsonElement url : split(urls, ",")) {
            String path = url.getAsString().substring(s.url.length());
            JsonObject info = new JsonObject();
            info.addProperty("ossfileurl", url.getAsString());
            info.addProperty("originalfilename", path.substring(path.indexOf('-') + 1));
            info.addProperty("filesize", s.files.get(path).length);
            info.addProperty("status", "S");
            infos.add(info);
        }
        return infos.size() == 0 ? SchoolServer.answer("0", "没有上传文件")
                : Account.with(SchoolServer.ok(), "uploadfileinfolist", infos);
    }
}
