/* Stand-in for the host framework's lifecycle-service marker. */
package com.bytedance.ttgame.tob.framework.service.annotation;

/** A service found by its interface in ServiceManager. */
public interface ILifecycleService {
}
