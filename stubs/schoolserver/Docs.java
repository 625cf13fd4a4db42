/*
 * Part of the stand-in school server: the docs endpoints, from docs.json. Documents (701-) are
 * files under files/, named by business type and value; a download adds a record of the user for
 * the document (one a user and document, the latest first), listed by pages and deleted by its id.
 * Also the OSS STS token that the web pages' picture upload asks for (the OSS endpoint is this
 * server), and the web pages the app opens.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

class Docs {
    private final SchoolServer s;
    private int nextRecordId = 1;

    static void register(SchoolServer s) {
        Docs d = new Docs(s);
        s.on("/ncrsi/downloadrecord/add", p -> d.add(p, false));
        s.on("/ncrsi/downloadrecord/xiaoben/add", p -> d.add(p, true));
        s.on("/ncrsi/downloadrecord/list", d::list);
        s.on("/ncrsi/downloadrecord/delete", d::delete);
        s.on("/ncrsi/utils/oss/getststokeninfo", d::stsToken);
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("pages").entrySet()) {
            s.on(e.getKey(), p -> e.getValue().getAsString());
        }
    }

    private Docs(SchoolServer s) {
        this.s = s;
    }

    private synchronized Object add(Map<String, String> p, boolean xiaoben) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject doc = null;
        for (JsonElement e : s.list("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("businesstype").getAsString().equals(p.get("businesstype"))
                    && d.get("businessvalue").getAsString().equals(p.get("businessvalue"))
                    && d.get("xiaoben").getAsBoolean() == xiaoben) {
                doc = d;
            }
        }
        if (doc == null || SchoolServer.class.getResource(doc.get("file").getAsString().substring(1)) == null) {
            return SchoolServer.answer("0", "文件不存在");
        }
        JsonArray records = s.list("downloadrecords");
        JsonObject record = null;
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (r.get("userid").equals(u.get("userid")) && r.get("documentid").equals(doc.get("documentid"))) {
                record = records.remove(i).getAsJsonObject();
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("downloadrecordid", nextRecordId++);
            record.add("userid", u.get("userid"));
            record.add("documentid", doc.get("documentid"));
        }
        record.addProperty("downloaddatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        records.add(record);
        return Account.with(SchoolServer.ok(), "downloadinfo", info(record));
    }

    /** The record as DownloadInfoBean reads it, with its document's file URL and size. */
    private JsonObject info(JsonObject record) {
        JsonObject doc = s.find("documents", "documentid", record.get("documentid").getAsString());
        JsonObject o = new JsonObject();
        o.add("downloadrecordid", record.get("downloadrecordid"));
        o.add("resourcetype", doc.get("resourcetype"));
        o.add("resourceid", doc.get("documentid"));
        String file = doc.get("file").getAsString();
        o.addProperty("resourceurl", s.url + file);
        try (InputStream in = SchoolServer.class.getResourceAsStream(file.substring(1))) {
            o.addProperty("resourcesize", SchoolServer.readAll(in).length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : new String[]{"resourcedesc1", "resourcedesc2", "downloadname"}) {
            o.add(key, doc.get(key));
        }
        o.add("downloaddatetime", record.get("downloaddatetime"));
        return o;
    }

    /** The user's records, the latest first, by pages of pagesize. */
    private synchronized Object list(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonArray mine = new JsonArray();
        JsonArray records = s.list("downloadrecords");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getAsJsonObject().get("userid").equals(u.get("userid"))) {
                mine.add(info(records.get(i).getAsJsonObject()));
            }
        }
        int size = "YES".equals(p.get("ispagination")) ? Integer.parseInt(p.get("pagesize")) : Math.max(1, mine.size());
        int from = "YES".equals(p.get("ispagination")) ? (Integer.parseInt(p.get("pageno")) - 1) * size : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, mine.size()); i++) {
            page.add(mine.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("pageno", p.get("pageno"));
        pagination.addProperty("pagesize", size);
        pagination.addProperty("totalcount", mine.size());
        JsonObject o = Account.with(SchoolServer.ok(), "paginationinfo", pagination);
        return Account.with(o, "downloadinfolist", page);
    }

    private synchronized Object delete(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonArray records = s.list("downloadrecords");
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (r.get("downloadrecordid").getAsString().equals(p.get("downloadrecordid")) && r.get("userid").equals(u.get("userid"))) {
                records.remove(i);
                return SchoolServer.ok();
            }
        }
        return SchoolServer.answer("0", "下载记录不存在");
    }

    /** Temporary keys for the OSS PutObject to this server, and the user's upload folder. */
    private Object stsToken(Map<String, String> p) {
        JsonObject u = s.account.user(p);
        if (u == null) {
            return SchoolServer.loggedOut();
        }
        JsonObject sts = new JsonObject();
        sts.addProperty("sts_keyid", "STS." + UUID.randomUUID().toString().substring(0, 8));
        sts.addProperty("sts_keysecret", UUID.randomUUID().toString());
        sts.addProperty("sts_token", UUID.randomUUID().toString());
        // a host name, as OSS endpoints are: the OSS SDK sends no Host header to an IP endpoint
        sts.addProperty("endpoint", s.url.replace("127.0.0.1", "localhost"));
        sts.add("bucket", s.data.get("ossbucket"));
        JsonObject o = Account.with(SchoolServer.ok(), "ststokeninfo", sts);
        o.addProperty("filepath", "uploadfile/web/" + u.get("userid").getAsString() + "/");
        return o;
    }
}
