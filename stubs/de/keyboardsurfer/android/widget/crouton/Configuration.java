// Stand-in for the Crouton library's de.keyboardsurfer.android.widget.crouton.Configuration
// (1.8.5 is served but keeps Crouton.isShowing package-private): how long a crouton stays shown.
package de.keyboardsurfer.android.widget.crouton;

public class Configuration {
    static final int DURATION_SHORT = 3000;

    final int durationInMilliseconds;

    private Configuration(Builder builder) {
        durationInMilliseconds = builder.durationInMilliseconds;
    }

    public static class Builder {
        private int durationInMilliseconds = DURATION_SHORT;

        /** In milliseconds; a negative duration keeps the crouton until it is hidden. */
        public Builder setDuration(int duration) {
            durationInMilliseconds = duration;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
