package unnamed;

/**
 * What an API call reports about its failure. Nothing reads any member of it yet.
 */
public class ErrorInfo {
}
