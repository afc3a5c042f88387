package com.bytedance.ttgame.tob.optional.union.customer.api;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * The game's customer service contacts, when a customer-service module is joined.
 */
public interface ICustomerService extends ILifecycleService {
    String getCustomerEmail();

    String getCustomerServicePhone();

    String getOnlineServiceTime();

    /** Opens the online customer service over the activity. */
    void openCustomerService(Context context);

    /** Asks for the count of unread messages; the module posts it as the drawer's flag 32. */
    void queryUnreadMsgCount();
}
