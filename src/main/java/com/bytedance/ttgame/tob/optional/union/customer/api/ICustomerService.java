package com.bytedance.ttgame.tob.optional.union.customer.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * The game's customer service contacts, when a customer-service module is joined.
 */
public interface ICustomerService extends ILifecycleService {
    String getCustomerEmail();

    String getCustomerServicePhone();

    String getOnlineServiceTime();

    /** Opens the online customer service over the activity. */
    void openCustomerService(Activity activity);
}
