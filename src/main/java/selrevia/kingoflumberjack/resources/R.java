package selrevia.kingoflumberjack.resources;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_id = 0x7f0e004c;
        public static final int app_name = 0x7f0e004d;

        private string() {
        }
    }

    public final static class xml {
        public static final int network_security_config = 0x7f110000;

        private xml() {
        }
    }
}
