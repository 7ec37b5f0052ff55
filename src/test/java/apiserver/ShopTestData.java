package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

/** What the shop tests read and set on the server stand-in: one user's bag, addresses and orders. */
public final class ShopTestData {

    private ShopTestData() {
    }

    public static List<JsonObject> bag(Store.User user) {
        return ShopEndpoints.shopper(user).bag;
    }

    public static List<JsonObject> addresses(Store.User user) {
        return ShopEndpoints.shopper(user).addresses;
    }

    public static List<JsonObject> orders(Store.User user) {
        return ShopEndpoints.shopper(user).orders;
    }

    public static List<JsonObject> coupons(Store.User user) {
        return ShopEndpoints.shopper(user).coupons;
    }
}
