package stub.server;

/** The app's API on the stand-in server: accounts, tokens, versions and the other app state. */
public class AppApi {
    final StandInServer server;

    AppApi(StandInServer server) {
        this.server = server;
    }
}
