package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * Receives the speech engine's scoring result.
 */
public interface IEngineResultCallback {
    void onResult(JSONObject result);
}
