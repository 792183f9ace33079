/*
 * An Exception that carries its own message, a numeric code defaulting to 0, a type string and an
 * optional ResponseDetails, all set through setters or constructors. getErrorMessage returns the
 * field, not the Exception message.
 */
package unnamed;

public class ErrorInfo extends Exception {
    public String errorMessage;
    public int errorCode =0;
    public String errorType;

    public ResponseDetails ResponseDetails;

    public ErrorInfo() {  }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the ResponseDetails given to the one-argument constructor, or null when another
     * constructor built this object.
     */
    public ResponseDetails getBillingResult() {
        return ResponseDetails;
    }

    /**
     * Overwrites errorType with the cancellation marker; the message and code are left as they
     * were.
     */
    public void markCancelled() {

        errorType ="requestCancelledError";
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public ErrorInfo(ResponseDetails ResponseDetails) {
        this.ResponseDetails = ResponseDetails;
    }

    public ErrorInfo(Throwable t){
        super(t);
    }
}
