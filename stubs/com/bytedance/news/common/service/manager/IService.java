/* Stand-in for the second service locator's marker type (an outside SDK's locator, not the host's). */
package com.bytedance.news.common.service.manager;

/** A service that this locator can hand out. */
public interface IService {
}
