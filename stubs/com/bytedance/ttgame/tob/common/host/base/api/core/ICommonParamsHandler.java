/* Stand-in for the host framework's common-params hook. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import java.util.Map;

/** Adds a module's params to every request the host makes. */
public interface ICommonParamsHandler {
    Map<String, String> getCommonParams();
}
