// Part of the server stand-in (see StubServer): the endpoints of theory question bank and mock exams (A07).
package server;

final class Questions {

    private Questions() {
    }

    static void register(StubServer server) {
    }
}
