/*
 * Part of the stand-in school server: the video endpoints, from video.json. Lesson plans
 * (videoplans, by livevideoplanid), school videos (xiaobenvideos, by videoplanid) and weekend
 * mission videos (missionvideos, by trainsubjectmissionid) with their hotpoints and ask state;
 * the notices are the teachers' (teacher.json); each user's play records (videoplayrecords) give
 * the resume point, completion unlocks seeking and the exam; questions asked are kept in videoasks.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Video {
    private final SchoolServer s;

    private Video(SchoolServer s) {
        this.s = s;
    }

    static void register(SchoolServer s) {
        Video v = new Video(s);
        for (String role : new String[]{"users", "teacher"}) {
            s.on("/ncrsi/lesson/" + role + "/lp/livevideoplaninfo", p -> v.planInfo(p, "livevideoplaninfo"));
            s.on("/ncrsi/lesson/" + role + "/lp/hotpointlist", v::hotpoints);
            s.on("/ncrsi/lesson/" + role + "/lp/saveplayrecord", p -> v.record(p, "livevideoplanid", "playrecordid"));
            s.on("/ncrsi/xiaoben/" + role + "/video/saveuserview", p -> v.record(p, "videoplanid", "userviewid"));
        }
        s.on("/ncrsi/xiaoben/users/video/videoplaninfo", p -> v.planInfo(p, "videoplaninfo"));
        s.on("/ncrsi/xiaoben/teacher/video/xiaobenvideoplaninfo", p -> v.planInfo(p, "videoplaninfo"));
        for (String role : new String[]{"tsusers", "tsteacher"}) {
            s.on("/ncrsi/" + role + "/trainsubject/missionvideo/videoinfo", p -> v.planInfo(p, "trainsubjectmissionvideoplayinfo"));
            s.on("/ncrsi/" + role + "/trainsubject/missionvideo/submitvideoplayrecord",
                    p -> v.record(p, "trainsubjectmissionid", "playrecordid"));
        }
        s.on("/ncrsi/tsusers/trainsubject/missionvideo/videocomplete", v::complete);
        s.on("/ncrsi/lesson/users/lp/getnoticelist", v::notices);
        s.on("/ncrsi/lesson/users/lp/askcheck", v::askcheck);
        s.on("/ncrsi/xiaoben/users/video/askcheck", v::askcheck);
        s.on("/ncrsi/tsusers/trainsubject/missionask/askcheck", v::askcheck);
        s.on("/ncrsi/lesson/users/lp/submitask", v::submitAsk);
        s.on("/ncrsi/xiaoben/users/video/submitask", v::submitAsk);
        s.on("/ncrsi/tsusers/trainsubject/missionask/submitask", v::submitAsk);
    }

    /** The video that the request names, by whichever id key it carries, or null. */
    private JsonObject video(Map<String, String> p) {
        if (p.containsKey("trainsubjectmissionid")) {
            return s.find("missionvideos", "trainsubjectmissionid", p.get("trainsubjectmissionid"));
        }
        if (p.containsKey("videoplanid") && s.find("xiaobenvideos", "videoplanid", p.get("videoplanid")) != null) {
            return s.find("xiaobenvideos", "videoplanid", p.get("videoplanid"));
        }
        String id = p.containsKey("livevideoplanid") ? p.get("livevideoplanid") : p.get("videoplanid");
        // a weekend mission's voice question comes under its video's base id
        JsonObject plan = s.find("videoplans", "livevideoplanid", id);
        return plan != null ? plan : s.find("missionvideos", "videobaseid", id);
    }

    /** The key and id that the video is known by. */
    private static String[] idOf(JsonObject video) {
        for (String key : new String[]{"livevideoplanid", "videoplanid", "trainsubjectmissionid"}) {
            if (video.has(key)) {
                return new String[]{key, video.get(key).getAsString()};
            }
        }
        throw new IllegalStateException("a video without id");
    }

    private String abs(String url) {
        return url.startsWith("/") ? s.url + url : url;
    }

    /** The user's newest play record of the video, or null. */
    private JsonObject lastRecord(String userid, String[] id) {
        JsonObject last = null;
        for (JsonElement e : s.list("videoplayrecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userid").getAsString().equals(userid) && id[1].equals(str(r, id[0]))) {
                last = r;
            }
        }
        return last;
    }

    private boolean completed(String userid, String[] id) {
        for (JsonElement e : s.list("videoplayrecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userid").getAsString().equals(userid) && id[1].equals(str(r, id[0])) && r.has("completed")) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * The plan info under key: the video's data with absolute URLs, the role's module list, the
     * user's resume point (seconds) from the last record, and seeking and the exam unlocked once
     * the user has watched it to the end.
     */
    private Object planInfo(Map<String, String> p, String key) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject video = video(p);
        if (video == null) {
            return SchoolServer.answer("0", "课程不存在");
        }
        JsonObject info = video.deepCopy();
        for (String k : new String[]{"hotpointList", "askflag", "askdesc", "teachermodulelist", "pullurl"}) {
            info.remove(k);
        }
        if ("TEACHER".equals(u.get("droleid").getAsString())) {
            info.add("modulelist", video.get("teachermodulelist"));
        }
        info.addProperty("videourl", abs(video.get("videourl").getAsString()));
        String[] id = idOf(video);
        JsonObject last = lastRecord(u.get("userid").getAsString(), id);
        int second = last == null ? 0 : last.has("lastendpointms") ? last.get("lastendpointms").getAsInt() / 1000
                : last.get("currtimepoint_second").getAsInt();
        info.addProperty("lasttimepoint_second", second);
        info.addProperty("lastplaypoint_second", second);
        if (completed(u.get("userid").getAsString(), id)) {
            info.addProperty("iscancontrolprogress", "YES");
            info.addProperty("isunlockedexam", "YES");
        }
        return Account.with(SchoolServer.ok(), key, info);
    }

    /** type LIVEVIDEO: a lesson plan or a mission video by id; VIDEO: a school video. */
    private Object hotpoints(Map<String, String> p) {
        if (s.account.user(p) == null) {
            return SchoolServer.loggedOut();
        }
        String id = p.get("videoplanid");
        JsonObject video = "VIDEO".equals(p.get("type")) ? s.find("xiaobenvideos", "videoplanid", id)
                : s.find("videoplans", "livevideoplanid", id) != null ? s.find("videoplans", "livevideoplanid", id)
                : s.find("missionvideos", "trainsubjectmissionid", id);
        return Account.with(SchoolServer.ok(), "hotpointList", video == null ? new JsonArray() : video.get("hotpointList"));
    }

    /**
     * Saves a play record of the video that idKey names (all the request's fields), or updates the
     * record whose id the request carries; answers the record's id under recordKey.
     */
    private Object record(Map<String, String> p, String idKey, String recordKey) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        if (video(p) == null) {
            return SchoolServer.answer("0", "课程不存在");
        }
        String recordId = p.get(recordKey);
        JsonObject record = recordId == null || recordId.isEmpty() ? null : s.find("videoplayrecords", recordKey, recordId);
        if (record == null) {
            record = new JsonObject();
            recordId = String.valueOf(9000 + s.list("videoplayrecords").size());
            s.list("videoplayrecords").add(record);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token")) {
                record.addProperty(e.getKey(), e.getValue());
            }
        }
        record.addProperty(recordKey, recordId);
        record.addProperty("userid", u.get("userid").getAsString());
        if ("YES".equals(p.get("isplayended"))) {
            record.addProperty("completed", "YES");
        }
        JsonObject o = SchoolServer.ok();
        o.addProperty(recordKey, recordId);
        return o;
    }

    /** A mission video counts as watched once the user has a record of it. */
    private Object complete(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject video = video(p);
        JsonObject last = video == null ? null : lastRecord(u.get("userid").getAsString(), idOf(video));
        if (last == null) {
            return SchoolServer.answer("0", "没有播放记录");
        }
        last.addProperty("completed", "YES");
        return SchoolServer.ok();
    }

    /** The plan's notices, the newest first. */
    private Object notices(Map<String, String> p) {
        if (s.account.user(p) == null) {
            return SchoolServer.loggedOut();
        }
        // the teachers' notices (teacher.json), one store for both sides
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : s.list("notices")) {
            if (e.getAsJsonObject().get("livevideoplanid").getAsString().equals(p.get("livevideoplanid"))) {
                list.add(e);
            }
        }
        list.sort((a, b) -> b.getAsJsonObject().get("publishdate").getAsString()
                .compareTo(a.getAsJsonObject().get("publishdate").getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return Account.with(SchoolServer.ok(), "noticelist", out);
    }

    private Object askcheck(Map<String, String> p) {
        if (s.account.user(p) == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject video = video(p);
        if (video == null) {
            return SchoolServer.answer("0", "课程不存在");
        }
        JsonObject o = SchoolServer.ok();
        o.addProperty("flag", video.get("askflag").getAsString());
        o.addProperty("desc", str(video, "askdesc"));
        return o;
    }

    /**
     * Stores a question (text with pictures, or a voice upload under voicedata) in the form the
     * teacher's question list reads; refused where askcheck refuses or with nothing to ask.
     */
    private Object submitAsk(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject video = video(p);
        if (video == null) {
            return SchoolServer.answer("0", "课程不存在");
        }
        if (!"AVAILABLE".equals(video.get("askflag").getAsString())) {
            return SchoolServer.answer("0", str(video, "askdesc"));
        }
        String voice = p.get("voicedata");
        String text = p.get("textcontent");
        String pics = p.get("picurls");
        boolean isVoice = "VOICE".equals(p.get("mediatype"));
        if (isVoice ? voice == null || voice.isEmpty() : (text == null || text.isEmpty()) && (pics == null || pics.isEmpty())) {
            return SchoolServer.answer("0", "提问内容不能为空");
        }
        JsonObject ask = new JsonObject();
        String[] id = idOf(video);
        ask.addProperty(id[0], id[1]);
        ask.addProperty("aksid", 8000 + s.list("videoasks").size());
        ask.addProperty("mediatype", p.get("mediatype"));
        ask.addProperty("askcontent", isVoice ? "" : text);
        ask.addProperty("askdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ask.addProperty("askstatus", "NOANSWER");
        ask.addProperty("asktopflag", "NO");
        ask.addProperty("askuserid", u.get("userid").getAsInt());
        ask.addProperty("askuname", u.get("name").getAsString());
        ask.addProperty("askuserheadurl", u.get("headimgurl").getAsString());
        ask.addProperty("askuserisforbid", "NO");
        JsonArray picList = new JsonArray();
        if (!isVoice && pics != null && !pics.isEmpty()) {
            for (String pic : pics.split(",")) {
                picList.add(pic);
            }
        }
        ask.add("askpicurllist", picList);
        JsonArray voices = new JsonArray();
        if (isVoice) {
            JsonObject v = new JsonObject();
            v.addProperty("voiceurl", voice);
            voices.add(v);
        }
        ask.add("askvoiceinfolist", voices);
        ask.add("answerinfolist", new JsonArray());
        s.list("videoasks").add(ask);
        return SchoolServer.ok();
    }
}
