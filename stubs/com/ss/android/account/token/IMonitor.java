/* Stand-in for the account-token library's monitor hook. */
package com.ss.android.account.token;

import org.json.JSONObject;

/** Told how long the token library's calls take. */
public interface IMonitor {
    void monitorDuration(String method, JSONObject extraGet, JSONObject extraPost);
}
