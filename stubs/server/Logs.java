// Part of the server stand-in (see StubServer): the endpoints of driving-log community (A10).
package server;

final class Logs {

    private Logs() {
    }

    static void register(StubServer server) {
    }
}
