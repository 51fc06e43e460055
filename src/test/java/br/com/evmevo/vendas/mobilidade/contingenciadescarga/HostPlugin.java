package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of each Robolectric test: a fresh FirebaseApp for each new Application, and
 * Google's hosts sent to a closed port on this machine, so that nothing leaves it; the stand-in
 * servers started before the app is.
 */
public class HostPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Host.servers();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        // On a phone Retrofit finds Android's VM and calls back on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost() == null ? "" : uri.getHost();
                if (host.endsWith("googleapis.com") || host.endsWith("crashlytics.com") || host.endsWith("google.com")) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
