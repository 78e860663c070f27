/*
 * Malformed-input exception whose getMessage returns the text it was given, with the input length
 * fixed at 0.
 */
package text.charset;

import java.nio.charset.MalformedInputException;

public class MessageMalformedException extends MalformedInputException {
    public final String message;

    public MessageMalformedException(String message) {
        super(0);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
