// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

/**
 * One backend action. Returns the reply's "data" value: a Gson JsonElement, a Map, a List, a String,
 * a bean, or null for "". Throws {@link Fail} for a failure reply.
 */
public interface Endpoint {
    Object handle(Call call) throws Exception;
}
