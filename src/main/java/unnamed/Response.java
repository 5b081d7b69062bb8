package unnamed;

/**
 * The answer to an ApiRequest. Nothing reads any member of it yet.
 */
public class Response {
}
