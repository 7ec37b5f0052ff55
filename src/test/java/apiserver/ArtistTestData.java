package apiserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** What the artist tests read and set on the server stand-in: an artist's materials, paid sales, Alipay account and withdrawals, SMS codes. */
public final class ArtistTestData {

    private ArtistTestData() {
    }

    /** Gives the artist a material in a state ("1" on sale, "0" in review, "2" draft). */
    public static JsonObject matter(Store.User artist, String title, String status) {
        JsonObject matter = Reply.obj("mid", Store.newId(), "title", title, "status", status, "price", "300",
                "renderimg", Server.file("seed/" + title + ".png"), "content", "[]");
        ArtistEndpoints.artist(artist).matters.put(matter.get("mid").getAsString(), matter);
        return matter;
    }

    public static Map<String, JsonObject> matters(Store.User artist) {
        return ArtistEndpoints.artist(artist).matters;
    }

    public static String alipay(Store.User artist) {
        return ArtistEndpoints.artist(artist).alipay;
    }

    public static String password(Store.User artist) {
        return ArtistEndpoints.artist(artist).password;
    }

    public static void bindAlipay(Store.User artist, String account, String password) {
        ArtistEndpoints.artist(artist).alipay = account;
        ArtistEndpoints.artist(artist).password = password;
    }

    /** Records a paid sale for the artist: only tests may, as no payment completes in the stand-in. */
    public static void sale(Store.User artist, int cents) {
        ArtistEndpoints.artist(artist).sales.add(cents);
    }

    /** Withdrawal requests: {cents, yyyyMM}. */
    public static List<String[]> cashes(Store.User artist) {
        return ArtistEndpoints.artist(artist).cashes;
    }

    /** The SMS code last sent to this phone. */
    public static String code(String mobile) {
        return Store.codes.get(mobile);
    }
}
