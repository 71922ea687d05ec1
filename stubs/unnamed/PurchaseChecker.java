package unnamed;

/**
 * Stand-in for the in-app purchase check (no store is available here). It
 * always answers unpaid.
 */
public final class PurchaseChecker {

    public static void init() {
    }

    // Answers "Yes" only for a bought product: never, here.
    public static String check(String productId) {
        return "No";
    }
}
