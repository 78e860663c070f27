/*
 * Adds nothing; passes its message on to MessageMalformedException.
 */
package text.charset;

public final class StringMalformedException extends MessageMalformedException {
    public StringMalformedException(String message) {
        super(message);
    }
}
