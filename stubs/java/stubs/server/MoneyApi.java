/*
 * Stand-in for the bank payment gateway and the app API's account statements, written for this project (endpoints to follow).
 */
package stubs.server;

final class MoneyApi {
    private MoneyApi() {
    }

    static void register(StandInServer.Router api, StandInServer.Router gateway) {
    }
}
