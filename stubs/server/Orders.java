// Part of the server stand-in (see StubServer): the endpoints of orders, payment and wallet (A11, A12).
package server;

final class Orders {

    private Orders() {
    }

    static void register(StubServer server) {
    }
}
