/*
 * Declares a handler for JavaScript bridge calls that reports whether it accepts a call, processes
 * a named method with JSON arguments, and returns a caller-typed result.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import jaldalix.optional.union.JsBridgeCall;

import org.json.JSONObject;

public interface JsMethodHandler {

    boolean canHandle(JsBridgeCall req);

    /**
     * 处理Javascript方法
     */
    boolean handleMethod(JsBridgeCall req, String methodName, JSONObject jsonObject);

    /**
     * 获取操作结果
     */
    <T> T getResult(JsBridgeCall req);
}
