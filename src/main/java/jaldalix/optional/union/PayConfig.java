package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.api.PayChannel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plug-in's pay settings.
 */
public final class PayConfig {
    private PayConfig() {
    }

    /**
     * The pay channels the game offers and the pay ways (PayChannel.WAY_TYPE_*) it supports for
     * each, from the cloud setting "pay_channels" ([{"channel":0,"ways":[1,2]}, ...]); without it,
     * WeChat and Alipay with way 1, a list that is not kept, so the setting counts once it has come.
     */
    public static final class ChannelConfig {
        private static ChannelConfig instance;

        /** One channel and its ways; the first way is the one the cashier pays with. */
        public static final class Channel {
            public final int channel;
            public final List<Integer> ways;

            Channel(int channel, List<Integer> ways) {
                this.channel = channel;
                this.ways = ways;
            }
        }

        private final List<Channel> channels = new ArrayList<>();

        private ChannelConfig(JsonArray setting) {
            if (setting == null) {
                channels.add(new Channel(PayChannel.CHANNEL_WECHAT, Collections.singletonList(PayChannel.WAY_TYPE_1)));
                channels.add(new Channel(PayChannel.CHANNEL_ALIPAY, Collections.singletonList(PayChannel.WAY_TYPE_1)));
                return;
            }
            for (JsonElement element : setting) {
                JsonObject item = element.getAsJsonObject();
                List<Integer> ways = new ArrayList<>();
                for (JsonElement way : item.getAsJsonArray("ways")) {
                    ways.add(way.getAsInt());
                }
                channels.add(new Channel(item.get("channel").getAsInt(), ways));
            }
        }

        public static synchronized ChannelConfig getInstance() {
            if (instance == null) {
                JsonArray setting = CloudConfig.getInstance().getValue("pay_channels", JsonArray.class);
                if (setting == null) {
                    return new ChannelConfig(null);
                }
                instance = new ChannelConfig(setting);
            }
            return instance;
        }

        public List<Channel> getChannels() {
            return channels;
        }

        /** Whether the game supports this pay way of this channel. */
        public boolean isSupported(int payWay, int payChannel) {
            for (Channel channel : channels) {
                if (channel.channel == payChannel && channel.ways.contains(payWay)) {
                    return true;
                }
            }
            return false;
        }
    }
}
