/*
 * Part of the stand-in school server: the marking endpoints, from marking.json. Homework: the
 * homework, its students' submissions and the teacher's marks (flags per question, marked
 * pictures); a save for a submission that the student has sent again since is refused with code
 * "0". Exams: each marking mission is one exam subject; its answers are marked one by one (a
 * score within the full score, or right or wrong) and an appeal re-marks an answer. Also the OSS
 * STS token (the endpoint is this server, which stores the PutObject) and utils/uploadfile.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Marking {
    private final SchoolServer s;

    private Marking(SchoolServer s) {
        this.s = s;
    }

    static void register(SchoolServer s) {
        Marking m = new Marking(s);
        s.on("/ncrsi/homework/teacher/gethomeworkinfo", p -> m.teacher(p, u -> {
            JsonObject hw = s.find("homework", "homeworkid", p.get("homeworkid"));
            return hw == null ? SchoolServer.answer("0", "作业不存在") : merge(SchoolServer.ok(), hw);
        }));
        s.on("/ncrsi/homework/teacher/getsubstulist", p -> m.teacher(p, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject sub : m.submits(p.get("homeworkid"), p.get("classname"))) {
                JsonObject o = sub.deepCopy();
                o.remove("stusubdoclist");
                o.remove("stusubquesionlist");
                list.add(o);
            }
            return Account.with(SchoolServer.ok(), "submitstulist", list);
        }));
        s.on("/ncrsi/homework/teacher/substudentinfo", p -> m.teacher(p, u -> m.substudentinfo(p)));
        s.on("/ncrsi/homework/teacher/savemarkinginfo", p -> m.teacher(p, u -> m.saveHomework(p)));
        // for any logged-in user: questions and answers upload through it too
        s.on("/ncrsi/utils/uploadfile", p -> m.user(p, u -> {
            JsonObject o = SchoolServer.ok();
            o.addProperty("ossfileurl", p.get("filedata"));
            return o;
        }));
        s.on("/ncrsi/tsteacher/exammarking/subjectmissioninfo", p -> m.teacher(p, u -> m.missioninfo(p, u)));
        s.on("/ncrsi/tsteacher/exammarking/subjectstuanswerinfo", p -> m.teacher(p, u -> m.stuanswerinfo(p)));
        s.on("/ncrsi/tsteacher/exammarking/savemarkinginfo", p -> m.teacher(p, u -> m.saveExam(p, u)));
        s.on("/ncrsi/tsteacher/exammarking/appeal/markingdetail", p -> m.teacher(p, u -> {
            JsonObject appeal = s.find("examappeals", "userexamcomplainid", p.get("userexamcomplainid"));
            if (appeal == null) {
                return SchoolServer.answer("0", "申诉不存在");
            }
            JsonObject answer = s.find("examanswers", "userexamdetailid", appeal.get("userexamdetailid").getAsString());
            JsonObject info = appeal.deepCopy();
            info.add("answerandmarkinginfo", m.shown(answer));
            info.add("markingsubjectinfo", m.mission(answer).get("markingsubjectinfo"));
            return Account.with(SchoolServer.ok(), "stuuserexamcomplaininfo", info);
        }));
        s.on("/ncrsi/tsteacher/exammarking/appeal/saveinfo", p -> m.teacher(p, u -> {
            JsonObject appeal = s.find("examappeals", "userexamcomplainid", p.get("userexamcomplainid"));
            if (appeal == null) {
                return SchoolServer.answer("0", "申诉不存在");
            }
            JsonObject answer = s.find("examanswers", "userexamdetailid", appeal.get("userexamdetailid").getAsString());
            JsonObject refused = m.mark(answer, p, u);
            if (refused != null) {
                return refused;
            }
            appeal.addProperty("status", "HANDLED");
            return SchoolServer.ok();
        }));
    }

    interface Answer {
        Object get(JsonObject user);
    }

    /** The answer, for a logged-in user. */
    private Object user(Map<String, String> p, Answer answer) {
        JsonObject u = s.account.user(p);
        return u == null ? SchoolServer.loggedOut() : answer.get(u);
    }

    /** The answer, for a logged-in teacher only. */
    private Object teacher(Map<String, String> p, Answer answer) {
        return user(p, u -> "TEACHER".equals(u.get("droleid").getAsString()) ? answer.get(u) : SchoolServer.answer("0", "没有权限"));
    }

    private static JsonObject merge(JsonObject o, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private String abs(JsonElement url) {
        String u = url == null || url.isJsonNull() ? "" : url.getAsString();
        return u.startsWith("/") ? s.url + u : u;
    }

    private List<JsonObject> submits(String homeworkid, String classname) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("homeworksubmits")) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.get("homeworkid").getAsString().equals(homeworkid)
                    && (classname == null || classname.isEmpty() || sub.get("classname").getAsString().equals(classname))) {
                list.add(sub);
            }
        }
        return list;
    }

    private Object substudentinfo(Map<String, String> p) {
        JsonObject sub = s.find("homeworksubmits", "stusubmitid", p.get("stusubmitid"));
        if (sub == null) {
            return SchoolServer.answer("0", "学生作业不存在");
        }
        List<JsonObject> all = submits(sub.get("homeworkid").getAsString(), sub.get("classname").getAsString());
        int marked = 0;
        for (JsonObject o : all) {
            marked += o.get("ismarked").getAsBoolean() ? 1 : 0;
        }
        JsonObject o = merge(SchoolServer.ok(), sub.deepCopy());
        o.addProperty("allSubmitCount", all.size());
        o.addProperty("markedCount", marked);
        for (JsonElement e : o.getAsJsonArray("stusubdoclist")) {
            JsonObject doc = e.getAsJsonObject();
            doc.addProperty("studoc", abs(doc.get("studoc")));
            doc.addProperty("tchdoc", abs(doc.get("tchdoc")));
        }
        return o;
    }

    /** Marked pictures by the ids of the student's pictures, and one flag per question (1: right). */
    private Object saveHomework(Map<String, String> p) {
        JsonObject sub = s.find("homeworksubmits", "stusubmitid", p.get("stusubmitid"));
        JsonObject hw = s.find("homework", "homeworkid", p.get("homeworkid"));
        if (sub == null || hw == null) {
            return SchoolServer.answer("1000", "学生作业不存在");
        }
        if (!sub.get("submittime").getAsString().equals(p.get("submittime"))) {
            return SchoolServer.answer("0", "学生已重新提交作业，请重新批阅");
        }
        JsonArray questions = hw.getAsJsonArray("subjectiveQuestionList");
        String[] flags = p.getOrDefault("markinfolist", "").split(",");
        if (flags.length != questions.size()) {
            return SchoolServer.answer("1000", "批阅信息不完整");
        }
        String[] pics = p.getOrDefault("piclist", "").split(",");
        String[] picIds = p.getOrDefault("stupicidlist", "").split(",");
        for (int i = 0; i < picIds.length && !picIds[i].isEmpty(); i++) {
            for (JsonElement e : sub.getAsJsonArray("stusubdoclist")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(picIds[i])) {
                    // kept by its path on this server: the public URL that the OSS SDK makes has no port
                    e.getAsJsonObject().addProperty("tchdoc", URI.create(pics[i]).getPath());
                }
            }
        }
        JsonArray marks = new JsonArray();
        int right = 0;
        for (int i = 0; i < flags.length; i++) {
            JsonObject q = new JsonObject();
            q.add("questionid", questions.get(i).getAsJsonObject().get("id"));
            q.addProperty("flag", Integer.parseInt(flags[i]));
            q.addProperty("score", "1".equals(flags[i]) ? "100" : "0");
            q.addProperty("ismarked", true);
            marks.add(q);
            right += "1".equals(flags[i]) ? 1 : 0;
        }
        sub.add("stusubquesionlist", marks);
        sub.addProperty("score", 100f * right / flags.length);
        sub.addProperty("ismarked", true);
        return SchoolServer.ok();
    }

    private JsonObject mission(JsonObject answer) {
        for (JsonElement e : s.list("markingmissions")) {
            if (e.getAsJsonObject().getAsJsonObject("markingsubjectinfo").get("captionsubjectid").equals(answer.get("captionsubjectid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> answers(JsonObject mission) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("examanswers")) {
            if (mission(e.getAsJsonObject()) == mission) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean markedBy(JsonObject answer, JsonObject user) {
        return answer.getAsJsonObject("markinginfo").get("markinguserid").getAsString().equals(user.get("userid").getAsString());
    }

    private Object missioninfo(Map<String, String> p, JsonObject user) {
        JsonObject mission = s.find("markingmissions", "markingmissionteacherid", p.get("markingmissionteacherid"));
        if (mission == null) {
            return SchoolServer.answer("0", "阅卷任务不存在");
        }
        // the teacher's task: the answers not marked yet and those marked by this teacher
        JsonArray mine = new JsonArray();
        int total = 0;
        for (JsonObject a : answers(mission)) {
            if (a.has("markinginfo") && markedBy(a, user)) {
                mine.add(a.get("userexamid"));
            }
            total += !a.has("markinginfo") || markedBy(a, user) ? 1 : 0;
        }
        JsonObject info = mission.deepCopy();
        info.remove("markingmissionteacherid");
        info.addProperty("totalmissionnum", total);
        info.add("teacherhadmarkingueidlist", mine);
        return Account.with(SchoolServer.ok(), "missioninfo", info);
    }

    private JsonObject shown(JsonObject answer) {
        JsonObject o = answer.deepCopy();
        o.remove("captionsubjectid");
        JsonObject info = o.getAsJsonObject("answerInfo");
        info.addProperty("useranswerimgurl", abs(info.get("useranswerimgurl")));
        if (o.has("markinginfo")) {
            o.getAsJsonObject("markinginfo").addProperty("markingimgurl", abs(o.getAsJsonObject("markinginfo").get("markingimgurl")));
        }
        return o;
    }

    /** The answer asked for, or with no userexamid the first answer of the subject not marked yet. */
    private Object stuanswerinfo(Map<String, String> p) {
        String id = p.get("userexamid");
        for (JsonElement e : s.list("examanswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("captionsubjectid").getAsString().equals(p.get("captionsubjectid"))
                    && (id == null || id.isEmpty() ? "NO".equals(a.get("ismarking").getAsString()) : a.get("userexamid").getAsString().equals(id))) {
                return Account.with(SchoolServer.ok(), "answerandmarkinginfo", shown(a));
            }
        }
        return SchoolServer.answer("0", id == null || id.isEmpty() ? "没有待批阅的试卷" : "试卷不存在");
    }

    /** Stores the mark, or answers why not: a score within the full score, or YES/NO. */
    private JsonObject mark(JsonObject answer, Map<String, String> p, JsonObject user) {
        JsonObject subject = mission(answer).getAsJsonObject("markingsubjectinfo");
        String score = p.getOrDefault("score", "");
        String right = p.getOrDefault("rightorwrong", "");
        if ("rightorwrong".equals(subject.get("subjectscoretype").getAsString())) {
            if (!right.equals("YES") && !right.equals("NO")) {
                return SchoolServer.answer("0", "请选择对错");
            }
        } else {
            double v;
            try {
                v = Double.parseDouble(score);
            } catch (NumberFormatException e) {
                return SchoolServer.answer("0", "分数不正确");
            }
            if (v < 0 || v > subject.get("subjectfullscore").getAsDouble()) {
                return SchoolServer.answer("0", "分数超出范围");
            }
        }
        JsonObject old = answer.getAsJsonObject("markinginfo");
        JsonObject info = new JsonObject();
        info.addProperty("isright", right.isEmpty() ? "NO" : right);
        String img = p.getOrDefault("markingimgurl", "");
        info.addProperty("markingimgurl", img.isEmpty() && old != null ? old.get("markingimgurl").getAsString() : img);
        info.addProperty("markinguserid", user.get("userid").getAsInt());
        info.addProperty("score", score);
        answer.add("markinginfo", info);
        answer.addProperty("ismarking", "YES");
        return null;
    }

    private Object saveExam(Map<String, String> p, JsonObject user) {
        JsonObject answer = s.find("examanswers", "userexamdetailid", p.get("userexamdetailid"));
        if (answer == null || !answer.get("userexamid").getAsString().equals(p.get("userexamid"))) {
            return SchoolServer.answer("0", "试卷不存在");
        }
        int left = 0;
        for (JsonObject a : answers(mission(answer))) {
            left += "NO".equals(a.get("ismarking").getAsString()) && a != answer ? 1 : 0;
        }
        JsonObject o;
        if ("YES".equals(answer.get("ismarking").getAsString()) && !markedBy(answer, user)) {
            o = SchoolServer.answer("0", "该试卷已被其他老师批阅");
        } else {
            JsonObject refused = mark(answer, p, user);
            if (refused != null) {
                return refused;
            }
            o = SchoolServer.ok();
        }
        o.addProperty("flag", left > 0 ? "2" : "3");
        return o;
    }
}
