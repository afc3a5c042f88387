/* Stand-in for the host framework's context handed to plug-ins. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

/** What the host offers a plug-in: its network helpers and its init hooks. */
public interface IPluginContext {
    INetUtils getNetUtils();

    void registerInitInterceptor(IInitInterceptor interceptor);
}
