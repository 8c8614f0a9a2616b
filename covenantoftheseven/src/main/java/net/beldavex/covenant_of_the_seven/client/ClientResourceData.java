/*
 * Holds values in static fields shared across the whole process: current and max LP, aura, an
 * Ambrosial Arbor flag, a virtuous time percentage, a medallion flag and the last damage type
 * name. Setters overwrite each value and getters return the latest one, with no validation or
 * history. Because the state is static, every caller sees the same values until they are set
 * again.
 */
package net.beldavex.covenant_of_the_seven.client;

public class ClientResourceData {
    private static int currentLP;
    private static int maxLP;
    private static int currentAura;
    private static boolean ambrosialArborStatus;
    /**
     * Stored exactly as given with no range check, so the caller decides the scale.
     */
    private static double virtuousTimePercentage;
    private static boolean medallionStatus;

    // Setter for current LP
    public static void setCurrentLP(int currentLP) {
        ClientResourceData.currentLP = currentLP;
    }

    // Getter for current LP
    public static int getCurrentLP() {
        return ClientResourceData.currentLP;
    }

    // Setter for max LP
    public static void setMaxLP(int maxLP) {
        ClientResourceData.maxLP = maxLP;
    }

    // Getter for max LP
    public static int getMaxLP() {
        return ClientResourceData.maxLP;
    }

    // Setter for current Aura
    public static void setCurrentAura(int currentAura) {
        ClientResourceData.currentAura = currentAura;
    }

    // Getter for current Aura
    public static int getCurrentAura() {
        return ClientResourceData.currentAura;
    }

    public static void setAmbrosialArborStatus(boolean status) {
        ClientResourceData.ambrosialArborStatus = status;
    }

    public static boolean getAmbrosialArborStatus() {
        return ClientResourceData.ambrosialArborStatus;
    }

    public static void setVirtuousTimePercentage(double percentage) {
        ClientResourceData.virtuousTimePercentage = percentage;
    }

    public static double getVirtuousTimePercentage() {
        return ClientResourceData.virtuousTimePercentage;
    }

    public static void setMedallionStatus(boolean status) {
        ClientResourceData.medallionStatus = status;
    }

    public static boolean getMedallionStatus() {
        return ClientResourceData.medallionStatus;
    }

    /**
     * Starts as an empty string, and the getter maps a later null back to "", so readers never get
     * null.
     */
    private static String lastDamageTypeTaken = "";

    public static void setLastDamageTypeTaken(String type) {
        ClientResourceData.lastDamageTypeTaken = type;
    }

    public static String getLastDamageTypeTaken() {
        return lastDamageTypeTaken != null ? lastDamageTypeTaken : "";
    }
}
