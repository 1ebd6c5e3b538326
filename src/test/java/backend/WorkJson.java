package backend;

/** A work as the server hands it in its lists (WorkRoutes.work), for the beans that list screens pass on. */
public final class WorkJson {

    private WorkJson() {}

    public static String of(BackendServer s, BackendServer.Work w, long viewer) {
        return s.gson.toJson(WorkRoutes.work(s, w, s.users.get(viewer)));
    }
}
