/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): a login session - its token and number, user and Admin Domain. A session that is not
 * used or renewed for IDLE_LIMIT ends.
 */
package standin;

public class Session {
    static final long IDLE_LIMIT = 15 * 60 * 1000L;

    private final String token;
    private final int number;
    private final String user;
    private int adId;
    private String adName;
    private long lastUse;

    Session(String token, int number, String user, int adId, String adName) {
        this.token = token;
        this.number = number;
        this.user = user;
        this.adId = adId;
        this.adName = adName;
        touch();
    }

    void touch() {
        lastUse = System.currentTimeMillis();
    }

    boolean isExpired() {
        return System.currentTimeMillis() - lastUse > IDLE_LIMIT;
    }

    public String getToken() {
        return token;
    }

    /**
     * The session's number, as session.html reports it in sessionId.
     */
    public int getNumber() {
        return number;
    }

    public String getUser() {
        return user;
    }

    public int getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    void setAd(int adId, String adName) {
        this.adId = adId;
        this.adName = adName;
    }
}
