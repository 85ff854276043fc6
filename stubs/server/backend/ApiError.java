/* Backend stand-in: an error reply {"code":<code>,"msg":<message>} (sent with HTTP 200, as the app expects). */
package backend;

public class ApiError extends Exception {

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A bad or missing parameter (400). */
    public static ApiError bad(String msg) {
        return new ApiError(400, msg);
    }
}
