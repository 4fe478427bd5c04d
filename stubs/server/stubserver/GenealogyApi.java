/*
 * Part of the stand-in for the business's web API (see StubServer).
 */
package stubserver;

class GenealogyApi {

    static void register(StubServer server) {
    }
}
