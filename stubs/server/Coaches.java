// Part of the server stand-in (see StubServer): the endpoints of coaches, training fields, booking and check-in (A05, A06).
package server;

final class Coaches {

    private Coaches() {
    }

    static void register(StubServer server) {
    }
}
