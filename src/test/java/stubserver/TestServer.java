package stubserver;

import java.io.IOException;

/**
 * The backend stand-in as the tests run it: the stand-in, plus what only a test puts in its store
 * (an exchange code); the settings that the tests need are held by the seed's institutions,
 * lectures and accounts.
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

    /** The paths of the objects that the app has put in storage (/oss/<bucket>/<key>). */
    public java.util.Set<String> objectPaths() {
        return new java.util.TreeSet<>(objects.keySet());
    }
}
