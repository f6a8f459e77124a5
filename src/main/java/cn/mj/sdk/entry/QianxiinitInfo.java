/*
 * Plain holder of the ids, the game name and the landS flag that init receives.
 */
package cn.mj.sdk.entry;

// Init parameters the game fills in and hands to SdkCenterManger.init.
public class QianxiinitInfo {
    private String fromId;
    private String gameId;
    private String gameName;
    /**
     * Stays false unless setLandS is called, as in the example, which sets only the three strings.
     */
    private boolean landS;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean isLandS() {
        return landS;
    }

    public void setLandS(boolean landS) {
        this.landS = landS;
    }
}
