// Part of the server stand-in (see StubServer): the endpoints of account, profile, messages and push (A02, A15).
package server;

final class Accounts {

    private Accounts() {
    }

    static void register(StubServer server) {
    }
}
