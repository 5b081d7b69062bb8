/*
 * Abstract request base that builds its URL from an optional base and query parameters; subclasses
 * fill the protected response, content type and body fields.
 */
package unnamed;

public abstract class ApiRequest {

    protected Response response;
    protected String contentType;
    protected byte[] body;

    protected String url = "";

    public ApiRequest(String baseUrl, QueryParams queryParams) {
        if (baseUrl != null) {
            url = baseUrl;
        }
        // Append the encoded query parameters to the base URL
        if (queryParams != null) {
            String query = queryParams.toQueryString();
            // With a null base URL, the result is just "?" followed by the query.
            url = url + "?" + query;
        }
    }
    
    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }

}
