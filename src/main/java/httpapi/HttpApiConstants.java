/*
 * Resolved once when the class loads; setting api.url afterwards has no effect.
 */
package httpapi;

/**
 * 接口地址，可由系统属性 api.url 指定
 */
public class HttpApiConstants {
    public static final String API_URL = System.getProperty("api.url", "http://127.0.0.1:8080/api");
}
