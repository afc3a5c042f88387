/*
 * Stand-in for the risk report SDK's entry point. The real SDK collects device risk data and sends
 * it to its server for a scene; this one keeps each report it would send (scene and session), so a
 * run can see what the server would have received.
 */
package com.ss.sys.ces.out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The risk report SDK: a session and reports by scene. */
public final class StcSDKFactory {
    private static final StcSDKFactory INSTANCE = new StcSDKFactory();

    /** A report as sent: its scene and the session it went with. */
    public static final class Report {
        public final String scene;
        public final String session;

        Report(String scene, String session) {
            this.scene = scene;
            this.session = session;
        }
    }

    private volatile String session;
    private final List<Report> sent = Collections.synchronizedList(new ArrayList<>());

    private StcSDKFactory() {
    }

    public static StcSDKFactory getInstance() {
        return INSTANCE;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /** Sends a report for the scene at once; a report without a scene is not sent. */
    public void reportNow(String scene) {
        if (scene != null && !scene.isEmpty()) {
            sent.add(new Report(scene, session));
        }
    }

    /** The reports sent so far, oldest first. */
    public List<Report> sent() {
        return new ArrayList<>(sent);
    }
}
