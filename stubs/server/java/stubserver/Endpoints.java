package stubserver;

/**
 * The stand-in server's endpoints: one {@link StubServer#endpoint} line each, with the system property
 * through which the app finds it.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register() {
    }
}
