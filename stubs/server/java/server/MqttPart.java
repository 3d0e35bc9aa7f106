// Stand-in for the app's backend server: the MQTT side, a paho client of the broker that answers "sqbonus", "zdserver" and "zdfetchmsg" on each device's own topic (its uuid).
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

final class MqttPart implements MqttCallback {

	private final MqttAsyncClient client;
	private final Store store;

	private MqttPart(MqttAsyncClient client, Store store) {
		this.client = client;
		this.store = store;
	}

	/** 连上代理并订阅三个请求主题；连不上时返回 null */
	static MqttPart connect(String broker, Store store) {
		try {
			MqttAsyncClient c = new MqttAsyncClient(broker, "zdserver-" + System.nanoTime(), new MemoryPersistence());
			MqttPart part = new MqttPart(c, store);
			c.setCallback(part);
			MqttConnectOptions o = new MqttConnectOptions();
			o.setCleanSession(true);
			o.setAutomaticReconnect(true);
			o.setConnectionTimeout(3);
			c.connect(o).waitForCompletion(5000);
			c.subscribe(new String[] { "sqbonus", "zdserver", "zdfetchmsg" }, new int[] { 1, 1, 1 })
					.waitForCompletion(5000);
			store.push = part::publish;
			return part;
		} catch (Exception e) {
			return null;
		}
	}

	void close() {
		store.push = (topic, msg) -> {
		};
		try {
			client.disconnect().waitForCompletion(2000);
			client.close();
		} catch (Exception e) {
			// 已断开
		}
	}

	/** 发到设备自己的主题（uuid），QoS 1，不等待 */
	void publish(String topic, Map<String, Object> msg) {
		try {
			if (topic != null && !topic.isEmpty() && !topic.equals("null")) {
				client.publish(topic, Json.write(msg).getBytes(StandardCharsets.UTF_8), 1, false);
			}
		} catch (Exception e) {
			System.out.println("[stub server] MQTT publish to " + topic + " failed: " + e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void messageArrived(String topic, MqttMessage message) {
		Map<String, Object> req;
		try {
			req = (Map<String, Object>) Json.read(new String(message.getPayload(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.out.println("[stub server] unreadable MQTT message on " + topic);
			return;
		}
		String uid = String.valueOf(req.get("uid"));
		if (topic.equals("sqbonus")) {
			publish(uid, store.grab(req));
		} else if (topic.equals("zdserver")) {
			publish(uid, store.serverApi(req));
		} else if (topic.equals("zdfetchmsg")) {
			for (Map<String, Object> m : store.fetch(req)) {
				publish(uid, m);
			}
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		System.out.println("[stub server] MQTT connection lost: " + cause);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
