package com.huawei.uniportal.deviceservice.smap;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;

import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.io.File;

/**
 * What the smap, smap13 and ismp tests share: the stand-in SMAP peer with one service priced,
 * and the device service started on a copy of the device home with one device of the type,
 * named as the type, that binds to the peer as the service's SP with the peer's secret.
 */
public final class SMAPPeerDevice {

	public final SMAPPeer peer;

	public final DeviceService service;

	/**
	 * @param args the device's attributes besides host, port, SrcDeviceId and shared_Secret
	 */
	public SMAPPeerDevice(String type, String secret, String spId, String serviceId, int price,
			String args) throws Exception {
		// The peer takes the same secret the device is configured with, so the bind succeeds. A
		// device given another secret is refused.
		peer = new SMAPPeer(secret);
		peer.setPrice(spId, serviceId, price);
		// Each instance writes its device into its own copy of the home.
		File home = DeviceHome.copy();
		// The device is named as its type. args are appended after the loopback host, the peer's
		// port, the SP id and the secret.
		DeviceHome.device(home, type, type, "", attribute("host", "127.0.0.1")
				+ attribute("port", peer.getPort()) + attribute("SrcDeviceId", spId)
				+ attribute("shared_Secret", secret) + args);
		service = DeviceServiceLauncher.start(home.getPath());
	}

	/** Stops the service's devices, then the peer. */
	public void stop() throws Exception {
		// The service stops first, so its devices unbind while the peer is still listening.
		DeviceServiceLauncher.stop(service);
		peer.close();
	}
}
