/*
 * Stand-in for the host program (the game SDK host): registers the host services the plug-in
 * looks up (plugin context with its net utils, app log, core data, network client), points the
 * domain settings at the platform's stand-in server on this machine, starts the outside SDKs the
 * app starts at launch (crash, long connection with push), records what the plug-in hands back
 * (common-params handlers, init interceptors, events), and runs the init interceptors when the
 * game's init reaches it.
 */
package com.bytedance.ttgame.tob.common.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bytedance.crash.Npth;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICommonParamsHandler;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IInitInterceptor;
import com.bytedance.ttgame.tob.common.host.base.api.core.INetUtils;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.CustomerServiceStandIn;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.ss.android.message.PushReceiver;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jaldalix.optional.union.AlogCrashUploader;
import jaldalix.optional.union.CrashLogUploader;
import jaldalix.optional.union.HotAlogFileFinder;
import jaldalix.optional.union.WsConnection;
import okhttp3.OkHttpClient;
import standin.PlatformServer;

/** The host's part: its services, its version and what it keeps of the plug-in. */
public class StandInHost implements IPluginContext, INetUtils, IAppLogService, ICoreDataService {
    public static final int VERSION_CODE = 21002;
    public static final String VERSION_NAME = "2.1.0.2";

    /** An event the plug-in sent to the app log. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<ICommonParamsHandler> paramsHandlers = new ArrayList<>();
    public final List<IInitInterceptor> initInterceptors = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    /** The activity the game's init reached the host on, and whether the init went past every interceptor. */
    public Activity gameActivity;
    public boolean initDone;
    /** The customer-service module the host carries beside the plug-in. */
    public final CustomerServiceStandIn customerService = new CustomerServiceStandIn();
    /** The game's screen orientation as its config gives it ("sensorLandscape" or "sensorPortrait"). */
    public String screenOrientation = "sensorLandscape";
    /** The platform's servers, started by the first register(). */
    public PlatformServer server;
    /** The long connection the last register() opened (it stops the one before). */
    public static WsConnection channel;
    private final Application app;
    private final String appId;
    private final SharedPreferences prefs;
    private String userId = "";

    public StandInHost(Application app, String appId) {
        this.app = app;
        this.appId = appId;
        this.prefs = app.getSharedPreferences("stand_in_host", Context.MODE_PRIVATE);
    }

    /**
     * Starts the platform's stand-in server and points the domains at it; starts the crash SDK with
     * the carried uploaders (alog files in files/alog) and opens the long connection, whose pushes
     * go to the push SDK; then registers the host's services in ServiceManager, as the host does
     * before it loads plug-ins.
     */
    public StandInHost register() {
        server = PlatformServer.get();
        NetworkSettingsConfig.getInstance().setGsdkDomain(server.url());
        NetworkSettingsConfig.getInstance().setBsdkDomain(server.url());
        Map<String, Object> headers = new HashMap<>();
        headers.put("aid", appId);
        headers.put("device_id", getDid());
        Npth.init(app, headers);
        AlogCrashUploader.getInstance().init(new File(app.getFilesDir(), "alog").getPath(), null, new HotAlogFileFinder());
        CrashLogUploader.getInstance().start();
        if (channel != null) {
            channel.stop();
        }
        channel = new WsConnection(new OkHttpClient(), new PushReceiver(app));
        channel.connect(Map.of("aid", appId, "device_id", getDid()), List.of(server.channelUrl()));
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        ServiceManager.registerService(IPluginContext.class, this);
        ServiceManager.registerService(IAppLogService.class, this);
        ServiceManager.registerService(ICoreDataService.class, this);
        ServiceManager.registerService(IRetrofitService.class, new RetrofitService());
        ServiceManager.registerService(ICustomerService.class, customerService);
        return this;
    }

    /** The game's init on its activity: runs the init interceptors in turn, each one's next running the following one. */
    public void init(Activity activity) {
        gameActivity = activity;
        next(0).run();
    }

    private Runnable next(int index) {
        return () -> {
            if (index < initInterceptors.size()) {
                initInterceptors.get(index).intercept(gameActivity, next(index + 1));
            } else {
                initDone = true;
            }
        };
    }

    @Override
    public INetUtils getNetUtils() {
        return this;
    }

    @Override
    public void registerInitInterceptor(IInitInterceptor interceptor) {
        initInterceptors.add(interceptor);
    }

    @Override
    public void addCommonParamsHandler(ICommonParamsHandler handler) {
        paramsHandlers.add(handler);
    }

    @Override
    public String addCommonParams(String url, boolean isApi, Map<String, String> extra) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, String> params = new HashMap<>(getCustomParams());
        for (ICommonParamsHandler handler : paramsHandlers) {
            params.putAll(handler.getCommonParams());
        }
        if (extra != null) {
            params.putAll(extra);
        }
        Uri parsed = Uri.parse(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (parsed.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getCustomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getDid());
        params.put("install_id", getIid());
        params.put("device_platform", "android");
        return params;
    }

    @Override
    public String getDid() {
        return idOf("did");
    }

    @Override
    public String getIid() {
        return idOf("iid");
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public void onEventRegister(String method, boolean success) {
        events.add(new Event("register", new JSONObject(Map.of("method", method, "success", success))));
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        events.add(new Event(event, params));
    }

    @Override
    public Context getAppContext() {
        return app;
    }

    @Override
    public String getApkAttribution() {
        return "";
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getGameType() {
        return "union";
    }

    @Override
    public String getSdkVersion() {
        return VERSION_NAME;
    }

    @Override
    public String getScreenOrientation() {
        return screenOrientation;
    }

    /** An id made once for this install and kept. */
    private String idOf(String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
