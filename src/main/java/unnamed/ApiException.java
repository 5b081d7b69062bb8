/*
 * Checked exception that wraps a cause exception together with an ErrorInfo, which callers read
 * back through getError.
 */
package unnamed;

public class ApiException extends Exception {
    private ErrorInfo error;

    public ApiException(Exception exception, ErrorInfo error) {
        super(exception);
        this.error = error;
    }

    public ErrorInfo getError() {
        return error;
    }
}
