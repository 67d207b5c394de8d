/*
 * A checked exception that carries an int code beside its message.
 */
package unnamed;

/** A failed load, with the code that tells why (-4 not logged in, -5 server list, -9 download). */
public class LoadException extends Exception {
    private final int code;

    public LoadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, code -9 with message "timeout" prints "LoadException{code=-9,
        // message=timeout}".
        return "LoadException{code=" + code + ", message=" + getMessage() + "}";
    }
}
