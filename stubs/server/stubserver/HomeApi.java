/*
 * Part of the stand-in for the business's web API (see StubServer).
 */
package stubserver;

class HomeApi {

    static void register(StubServer server) {
    }
}
