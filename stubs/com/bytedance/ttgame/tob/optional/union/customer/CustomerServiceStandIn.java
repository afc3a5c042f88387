/*
 * Stand-in for the customer-service module (another optional plug-in, not in this repo): the
 * game's contacts, the messages its agents wrote, and the online service the user opens.
 */
package com.bytedance.ttgame.tob.optional.union.customer;

import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;

import java.util.ArrayList;
import java.util.List;

import jaldalix.optional.union.DrawerEvents;

/** Keeps the agents' unread messages; opening the service reads them all. */
public class CustomerServiceStandIn implements ICustomerService {
    public String email;
    public String phone;
    public String onlineTime;
    /** The contexts the online service was opened over. */
    public final List<Context> opened = new ArrayList<>();
    private int unread;

    /** An agent writes to the user. */
    public synchronized void agentWrites(int messages) {
        unread += messages;
    }

    @Override
    public String getCustomerEmail() {
        return email;
    }

    @Override
    public String getCustomerServicePhone() {
        return phone;
    }

    @Override
    public String getOnlineServiceTime() {
        return onlineTime;
    }

    @Override
    public synchronized void openCustomerService(Context context) {
        opened.add(context);
        unread = 0;
    }

    @Override
    public synchronized void queryUnreadMsgCount() {
        DrawerEvents.INSTANCE.post(32, unread);
    }
}
