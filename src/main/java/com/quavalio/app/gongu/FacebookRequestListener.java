/*
 * Parses the response to a request for the user's name and shows the name through the
 * FacebookPrefController. The text is first checked against bare booleans, then parsed as JSON and
 * tested for several error forms in turn. Each error becomes a com.a.a.k or a JSONException, and
 * both of those paths end by posting a ClearStatusTask to the controller's activity on the UI
 * thread. Only a response carrying a name field sets the status and returns early.
 */
package com.quavalio.app.gongu;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.quavalio.android.Logger;

/**
 * Callback for the user name request
 */
public final class FacebookRequestListener extends com.a.a.d {

    final FacebookPrefController owner;

    public FacebookRequestListener(FacebookPrefController owner) {
		this.owner = owner;
    }

    @Override
    public final void a(String response) {
        try {
            Logger.debugWithCategory("Facebook-Example", "Response: " + response);
            if (response.equals("false")) {
                throw new com.a.a.k("request failed");
            }
            if (response.equals("true")) {
                // A bare true is wrapped as an object so that parsing succeeds. It has no name
                // field, so getString throws and the status is cleared.
                response = "{value : true}";
            }
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                JSONObject jsonError = json.getJSONObject("error");
                throw new com.a.a.k(
                    jsonError.getString("message"),
                    jsonError.getString("type"),
                    0);
            }
            if (json.has("error_code") && json.has("error_msg")) {
                throw new com.a.a.k(
                    json.getString("error_msg"),
                    "",
                    Integer.parseInt(json.getString("error_code")));
            }
            if (json.has("error_code")) {
                throw new com.a.a.k("request failed",
                    "",
                    Integer.parseInt(json.getString("error_code")));
            }
            if (json.has("error_msg")) {
                throw new com.a.a.k(json.getString("error_msg"));
            }
            if (json.has("error_reason")) {
                throw new com.a.a.k(json.getString("error_reason"));
            }
            final String name = json.getString("name");
            owner.setStatus(name);
            return;
        } catch (JSONException e) {
            Log.w("Facebook-Example", "JSON Error in response");
        } catch (com.a.a.k e) {
            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());

        }
        owner.activity.runOnUiThread(new ClearStatusTask(this));
    }
}
