/*
 * Holds the latest current and maximum LP values as static fields for client code to read; both
 * stay zero until a setter runs.
 */
package net.beldavex.covenant_of_the_seven.client;

public class ClientNetworkData {
    private static int currentLP;
    private static int maxLP;

    public static void setCurrentLP(int currentLP) {
        ClientNetworkData.currentLP = currentLP;
    }

    public static void setMaxLP(int maxLP) {
        ClientNetworkData.maxLP = maxLP;
    }

    public static int getCurrentLP() {
        return currentLP;
    }

    public static int getMaxLP() {
        return maxLP;
    }
}
