package apiserver;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** What the material tests set on the server stand-in: the fonts and templates a user has got. */
public final class MaterialTestData {

    private MaterialTestData() {
    }

    /** Gives the user these fonts (fids of the seed), as getting them in the font library does. */
    public static void giveFonts(Store.User user, String... fids) {
        synchronized (Store.class) {
            DiaryEndpoints.data().fonts.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).addAll(Arrays.asList(fids));
        }
    }

    /** Gives the user these templates (ids of the seed) as downloaded, as a download on another device reports them. */
    public static void giveTemplates(Store.User user, String... ids) {
        synchronized (Store.class) {
            MaterialEndpoints.mine(user).saved.computeIfAbsent("temp", k -> new LinkedHashSet<>()).addAll(Arrays.asList(ids));
        }
    }

    /** Gives the user these laces (ids of the seed) as downloaded, as a download on another device reports them. */
    public static void giveLaces(Store.User user, String... ids) {
        synchronized (Store.class) {
            MaterialEndpoints.mine(user).saved.computeIfAbsent("lace", k -> new LinkedHashSet<>()).addAll(Arrays.asList(ids));
        }
    }
}
