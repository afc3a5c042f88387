/* Stand-in for the ad plug-in's service (another optional module): its interface only. */
package com.bytedance.ttgame.tob.optional.ad.api;

/** The ad module's personal-recommendation switch. */
public interface IAdService {
    boolean isAdAvailable();

    boolean isOpenPersonalRecommend();

    void setPersonalRecommend(boolean open);
}
