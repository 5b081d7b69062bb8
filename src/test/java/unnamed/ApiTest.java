/*
 * Checks how ApiRequest joins a base URL with an encoded query built from QueryParams, including
 * when either part is null. It also checks that ApiException keeps the cause and the ErrorInfo it
 * was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class ApiTest {
    private static ApiRequest request(String url, QueryParams params) {
        // An empty anonymous subclass, which adds nothing to ApiRequest.
        return new ApiRequest(url, params) {
        };
    }

    @Test
    public void urlJoinsBaseAndEncodedQuery() {
        QueryParams params = new QueryParams().add("q", "red & blue").add("page", "2");
        // The space becomes + and the & becomes %26, and the pairs stay in the order they were
        // added.
        assertEquals("https://example.test/search?q=red+%26+blue&page=2",
                request("https://example.test/search", params).getUrl());
    }

    @Test
    public void urlWithoutBaseOrQuery() {
        // A null base gives only "?" and the query, a null query gives the base alone, and both
        // null give "".
        assertEquals("?a=1", request(null, new QueryParams().add("a", "1")).getUrl());
        assertEquals("https://example.test", request("https://example.test", null).getUrl());
        assertEquals("", request(null, null).getUrl());
    }

    @Test
    public void exceptionKeepsCauseAndError() {
        IOException cause = new IOException("offline");
        ErrorInfo error = new ErrorInfo();
        ApiException exception = new ApiException(cause, error);
        assertSame(cause, exception.getCause());
        assertSame(error, exception.getError());
    }
}
