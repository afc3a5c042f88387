/*
 * Gson model whose "devices" JSON array is read into LoginDevice entries.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceList {

    @SerializedName("devices")
    public List<LoginDevice> devices;
}
