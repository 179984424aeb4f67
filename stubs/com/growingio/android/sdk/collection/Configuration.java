// Stand-in for GrowingIO's Configuration (com.growingio.android:vds-android-agent). Plain: keeps the
// settings it is given.
package com.growingio.android.sdk.collection;

public class Configuration {

    boolean trackAllFragments;
    String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
