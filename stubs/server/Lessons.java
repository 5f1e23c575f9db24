// Part of the server stand-in (see StubServer): the endpoints of video lessons, training progress and exam booking (A08, A09).
package server;

final class Lessons {

    private Lessons() {
    }

    static void register(StubServer server) {
    }
}
