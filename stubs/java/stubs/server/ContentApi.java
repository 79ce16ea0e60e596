/*
 * Stand-in for the app's API server, written for this project (endpoints to follow).
 */
package stubs.server;

final class ContentApi {
    private ContentApi() {
    }

    static void register(StandInServer.Router r) {
    }
}
