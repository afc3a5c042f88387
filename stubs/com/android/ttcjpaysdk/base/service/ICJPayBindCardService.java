/* Stand-in for the payment SDK's bind-card service: the places a card binding starts from. */
package com.android.ttcjpaysdk.base.service;

/** The bind-card service; only its source kinds are used here. */
public interface ICJPayBindCardService {
    enum SourceType {
        Charge, WithDraw, MyBindCard, CardList, Pay
    }
}
