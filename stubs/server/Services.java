// Part of the server stand-in (see StubServer): the endpoints of car services and sharing (A13, A14).
package server;

final class Services {

    private Services() {
    }

    static void register(StubServer server) {
    }
}
