/*
 * A builder collects the context and parser; build() publishes the application context through a
 * static field and returns an instance that keeps only the parser.
 */
package unnamed;

import android.content.Context;

/**
 * What the request layer (XParser) is set up with: the application context and the parser that reads
 * response bodies. Building it makes the application context available as {@link #context}.
 */
public class AppContext {
    /**
     * Null until the first build(); each build() overwrites it.
     */
    public static Context context;

    private final ResponseParser parser;

    private AppContext(Builder builder) {
        // Null when setParser was never called.
        this.parser = builder.parser;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public static class Builder {
        private final Context context;
        private ResponseParser parser;

        public Builder(Context context) {
            this.context = context;
        }

        /** Responses are not cached here; the setting is accepted and has no effect. */
        public Builder setCacheEnabled(boolean enabled) {
            return this;
        }

        /** Failed requests are not retried here; the setting is accepted and has no effect. */
        public Builder setRetryEnabled(boolean enabled) {
            return this;
        }

        public Builder setParser(ResponseParser parser) {
            this.parser = parser;
            return this;
        }

        public AppContext build() {
            // The application context is stored rather than the one passed in, so an Activity
            // given to the builder is not kept by the static field.
            AppContext.context = context.getApplicationContext();
            return new AppContext(this);
        }
    }
}
