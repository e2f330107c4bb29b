/*
 * One method; any parsing failure is thrown to the caller.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Turns the raw body of a response into an object of the requested type.
 */
public interface ResponseParser {
    Object parse(String body, Type type) throws Exception;
}
