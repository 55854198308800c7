package stub.server;

/** The cloud-phone SDK's engine-library check and download on the stand-in server. */
public class SoApi {
    final StandInServer server;

    SoApi(StandInServer server) {
        this.server = server;
    }
}
