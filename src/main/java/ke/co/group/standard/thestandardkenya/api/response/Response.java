/*
 * Generic reply body: an error flag, false when absent, and its message.
 */
package ke.co.group.standard.thestandardkenya.api.response;

public class Response {

    private boolean error;
    private String message;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
