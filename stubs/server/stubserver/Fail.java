// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

/**
 * Thrown by an {@link Endpoint} for a failure reply:
 * {"succeed":"false","responseCode":code,"responseMsg":msg,"data":""}.
 */
public class Fail extends Exception {

    /** Codes the app knows: 202 wrong account or password, 203 no live session. */
    public static final String WRONG_ACCOUNT = "202";
    public static final String NO_SESSION = "203";
    /** Any other refusal (unknown user, missing or bad parameter, wrong code...). */
    public static final String REFUSED = "201";

    private final String code;

    public Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String code() {
        return code;
    }
}
