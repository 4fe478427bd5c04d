/*
 * Part of the stand-in for the business's web API (see StubServer).
 */
package stubserver;

class ReportApi {

    static void register(StubServer server) {
    }
}
