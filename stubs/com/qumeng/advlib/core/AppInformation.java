// Stand-in for the QM ad SDK's app information of a download ad (the real QM SDK can't be had
// here): read from the "app" object of the ad's adm.
package com.qumeng.advlib.core;

import org.json.JSONObject;

public class AppInformation {
    private final JSONObject app;

    AppInformation(JSONObject app) {
        this.app = app;
    }

    public String getDevelopers() {
        return app.optString("developers");
    }

    public String getAppVersion() {
        return app.optString("version");
    }

    public String getPrivacyProtocolUrl() {
        return app.optString("privacy_url");
    }

    public String getPermissionProtocolUrl() {
        return app.optString("permission_url");
    }

    public String getFunctionDescUrl() {
        return app.optString("function_url");
    }
}
