// Part of the server stand-in (see StubServer): the endpoints of driving-school classes and enrolment (A04).
package server;

final class Classes {

    private Classes() {
    }

    static void register(StubServer server) {
    }
}
