/*
 * Stand-in for the push SDK's receiver on the long connection: each message the channel brings is
 * a push. On the app's main thread it logs "push_receive" (msg_id: the frame's seqid) through the
 * carried PushEventLogger and delivers the message intent (MESSAGE_ACTION, the payload text in
 * "message") both ways the SDK carries: ServiceIntentSender starts the app's push service with it,
 * BroadcastIntentSender broadcasts it.
 */
package com.ss.android.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.wschannel.model.af;

import java.nio.charset.StandardCharsets;

import jaldalix.optional.union.BroadcastIntentSender;
import jaldalix.optional.union.PushEventLogger;
import jaldalix.optional.union.ServiceIntentSender;
import jaldalix.optional.union.WsConnection;

import okhttp3.Response;

/** Takes pushes off the channel to the app log and the app. */
public class PushReceiver implements WsConnection.Listener {
    public static final String MESSAGE_ACTION = "com.ss.android.message.action.PUSH_MESSAGE";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PushReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onOpen(Response response) {
    }

    @Override
    public void onClosed(String reason, int code, String message) {
    }

    @Override
    public void onMessage(af message) {
        main.post(() -> {
            Bundle params = new Bundle();
            params.putLong("msg_id", message.c());
            PushEventLogger.logEvent(context, "push_receive", params);
            Intent intent = new Intent(MESSAGE_ACTION).setPackage(context.getPackageName())
                    .putExtra("message", new String(message.k(), StandardCharsets.UTF_8));
            new ServiceIntentSender().send(context, intent);
            new BroadcastIntentSender().send(context, intent);
        });
    }
}
