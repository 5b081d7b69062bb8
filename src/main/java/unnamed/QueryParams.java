package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Name=value pairs of a request's query, kept in the order they were added.
 */
public class QueryParams {
    private final List<String[]> params = new ArrayList<>();

    public QueryParams add(String name, String value) {
        params.add(new String[]{name, value});
        return this;
    }

    /**
     * Each name and value URL-encoded as UTF-8, as name=value, the pairs joined by &.
     */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param[0], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(param[1], StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
