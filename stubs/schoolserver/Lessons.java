/*
 * Part of the stand-in school server: the lessons endpoints, from lessons.json: the class centre's
 * live video courses, each user's schedule of lesson plans (with their play check), the weekend
 * training subjects and their clicks, and a member's access token to an interactive (Pano) lesson
 * ("thirdaccesstokens": the token that the class's own service, in Live, takes from that member).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

class Lessons {
    static void register(SchoolServer s) {
        for (String who : new String[]{"users", "teacher"}) {
            s.on("/ncrsi/lessoninfo/" + who + "/livevideolist", p -> page(s, p, "livevideos", "livevideoinfolist", e -> true));
            // "ended" lists the plans that are over, any other flag the ones still to come
            s.on("/ncrsi/lessoninfo/" + who + "/schedule", p -> page(s, p, "schedule", "lpinfolist", e -> {
                JsonObject u = s.account.user(p);
                return e.getAsJsonArray("userids").contains(u.get("userid"))
                        && e.get("scheduleflag").getAsString().equals("ended".equals(p.get("scheduleflag")) ? "ended" : "notend");
            }));
        }
        for (String who : new String[]{"tsusers", "tsteacher"}) {
            s.on("/ncrsi/" + who + "/trainsubject/list", p -> page(s, p, "trainsubjects", "trainsubjectinfolist", e -> true));
        }
        s.on("/ncrsi/tsusers/trainsubject/addclicktimes", p -> {
            JsonObject t = s.account.user(p) == null ? null : s.find("trainsubjects", "id", p.get("trainsubjectid"));
            if (t == null) {
                return s.account.user(p) == null ? SchoolServer.loggedOut() : SchoolServer.answer("0", "课程不存在");
            }
            t.addProperty("clicktimes", t.get("clicktimes").getAsInt() + 1);
            return SchoolServer.ok();
        });
        s.on("/ncrsi/lesson/users/lp/checkplayinfo", p -> {
            JsonObject u = s.account.user(p);
            JsonObject plan = u == null ? null : s.find("schedule", "livevideoplanid", p.get("livevideoplanid"));
            if (plan == null || !plan.getAsJsonArray("userids").contains(u.get("userid"))) {
                return u == null ? SchoolServer.loggedOut() : SchoolServer.answer("0", "课程不存在");
            }
            JsonObject check = new JsonObject();
            check.addProperty("checkdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            check.add("liveideoplanid", plan.get("livevideoplanid"));
            check.add("playflag", plan.get("playflag"));
            check.add("playflagdesc", plan.get("playflagdesc"));
            return Account.with(SchoolServer.ok(), "checkinfo", check);
        });
        s.on("/ncrsi/live/thirdaccesstoken", p -> {
            JsonObject u = s.account.user(p);
            for (JsonElement e : s.list("thirdaccesstokens")) {
                JsonObject t = e.getAsJsonObject();
                if (u != null && t.get("userid").equals(u.get("userid")) && t.get("livevideoplanid").getAsString().equals(p.get("livevideoplanid"))) {
                    return Account.with(SchoolServer.ok(), "unilivetoken", t.get("unilivetoken"));
                }
            }
            return u == null ? SchoolServer.loggedOut() : SchoolServer.answer("0", "没有互动课堂");
        });
    }

    /** One page (pageno from 1, pagesize) of the entries of a list that the filter keeps. */
    private static Object page(SchoolServer s, Map<String, String> p, String listName, String key, Predicate<JsonObject> keep) {
        if (s.account.user(p) == null) {
            return SchoolServer.loggedOut();
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : s.list(listName)) {
            if (keep.test(e.getAsJsonObject())) {
                all.add(e);
            }
        }
        int size = "YES".equals(p.get("ispagination")) ? Integer.parseInt(p.get("pagesize")) : all.size();
        int from = "YES".equals(p.get("ispagination")) ? (Integer.parseInt(p.get("pageno")) - 1) * size : 0;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalcount", all.size());
        return Account.with(Account.with(SchoolServer.ok(), "paginationinfo", pagination), key, items);
    }
}
