/*
 * Checked exception that carries an integer failure code next to its message; toString prints
 * both, so a log line shows which failure occurred.
 */
package unnamed;

/** A recorder failure: -2 no encoder, -3 illegal state or no AudioRecord, -9 output or result error. */
public class RecordException extends Exception {
    private final int code;

    public RecordException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RecordException{code=" + code + ", message=" + getMessage() + "}";
    }
}
