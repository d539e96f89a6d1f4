package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;

/**
 * The backend stand-in as the tests run it: the stand-in, plus the changes to its store that only
 * a test makes (what an institution's staff would set up on the real server).
 */
public final class TestServer extends StubServer {
    private TestServer() throws IOException {
        super(0);
    }

    /** Starts a stand-in with a fresh store on a free local port. */
    public static TestServer start() {
        try {
            return new TestServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store holds an exchange code that unlocks the paid book (media id) once. */
    public void addExchangeCode(String code, String contentId) {
        synchronized (store) {
            store.add("exchangeCodes", Js.obj("code", code, "contentId", contentId, "used", false));
        }
    }

    /** Sets instExtendConfig.key of the institution (e.g. useOrdinaryCourseVersion); the next answers carry it. */
    public void setInstitutionConfig(String instId, String key, Object value) {
        synchronized (store) {
            JsonObject i = store.get("institutions", instId);
            if (!i.has("instExtendConfig") || !i.get("instExtendConfig").isJsonObject()) i.add("instExtendConfig", new JsonObject());
            Js.put(i.getAsJsonObject("instExtendConfig"), key, value);
        }
    }

    /** Sets the institution's top-level member (a feature flag such as hasExaminationPaper); the next answers carry it. */
    public void setInstitution(String instId, String key, Object value) {
        synchronized (store) {
            Js.put(store.get("institutions", instId), key, value);
        }
    }

    /** The home of the role ("teacher", "manage", "student") gets one more tile (action name). */
    public void addHomeItem(String role, String action) {
        synchronized (store) {
            JsonObject home = store.single("homeConfig");
            if (!home.has(role)) home.add(role, new JsonArray());
            home.getAsJsonArray(role).add(action);
        }
    }

    /** The lecture's room has the given layout (around, video), fixed or not. */
    public void setLectureLayout(String lectureId, String layout, boolean fixed) {
        synchronized (store) {
            JsonObject l = store.get("lectures", lectureId);
            l.addProperty("classLayoutType", layout);
            l.addProperty("hasFixedLayout", fixed);
        }
    }

    /** The lecture (id) has a copy of a teaching material (id) that another lecture has. */
    public void copyLectureMaterial(String materialId, String lectureId) {
        synchronized (store) {
            JsonObject m = store.get("liveContents", materialId).deepCopy();
            m.addProperty("id", "");
            m.addProperty("lectureId", lectureId);
            store.add("liveContents", m);
        }
    }

    /** The lecture (id) starts and ends at the given times (e.g. a lesson that is still editable). */
    public void setLectureTime(String lectureId, LocalDateTime start, LocalDateTime end) {
        synchronized (store) {
            JsonObject l = store.get("lectures", lectureId);
            l.addProperty("startTime", start.withNano(0).format(CourseApi.DT));
            l.addProperty("endTime", end.withNano(0).format(CourseApi.DT));
        }
    }
}
