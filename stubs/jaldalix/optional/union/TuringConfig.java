/* Stand-in for the captcha SDK's settings (the SDK is carried under the plug-in's package). */
package jaldalix.optional.union;

import android.content.Context;

/** The app the captcha SDK serves: its id, name, version, language, channel and device ids. */
public final class TuringConfig {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String appVersion;
    public final String language;
    public final String channel;
    public final boolean boeEnabled;
    public final String deviceId;
    public final String installId;

    private TuringConfig(Builder b, Context context) {
        this.context = context;
        appId = b.appId;
        appName = b.appName;
        appVersion = b.appVersion;
        language = b.language;
        channel = b.channel;
        boeEnabled = b.boeEnabled;
        deviceId = b.deviceId;
        installId = b.installId;
    }

    /** Builds a TuringConfig; build takes the application context. */
    public static final class Builder {
        private String appId;
        private String appName;
        private String appVersion;
        private String language;
        private String channel;
        private boolean boeEnabled;
        private String deviceId;
        private String installId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setBoeEnabled(boolean boeEnabled) {
            this.boeEnabled = boeEnabled;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public TuringConfig build(Context context) {
            return new TuringConfig(this, context);
        }
    }
}
