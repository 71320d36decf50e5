// Stand-in for ARCore's Config: the session settings the app sets (depth mode, cloud anchor mode) (not the real library).
package com.google.ar.core;

public class Config {

    public enum DepthMode {
        DISABLED,
        AUTOMATIC
    }

    public enum CloudAnchorMode {
        DISABLED,
        ENABLED
    }

    DepthMode depthMode = DepthMode.DISABLED;
    CloudAnchorMode cloudAnchorMode = CloudAnchorMode.DISABLED;

    Config() {
    }

    public Config setDepthMode(DepthMode depthMode) {
        this.depthMode = depthMode;
        return this;
    }

    public Config setCloudAnchorMode(CloudAnchorMode cloudAnchorMode) {
        this.cloudAnchorMode = cloudAnchorMode;
        return this;
    }
}
