/*
 * Stand-in for the app's API server, written for this project (endpoints to follow).
 */
package stubs.server;

final class LoanApi {
    private LoanApi() {
    }

    static void register(StandInServer.Router r) {
    }
}
