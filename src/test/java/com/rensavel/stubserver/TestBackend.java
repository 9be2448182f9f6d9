package com.rensavel.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.RequestResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * One backend replacement per test JVM on a free loopback port, with the app's URL settings
 * pointing at it. Call get() before the app's first request (the Retrofit clients read the URLs
 * once).
 */
public final class TestBackend {

    private static BackendServer sServer;

    public static synchronized BackendServer get() {
        if (sServer == null) {
            try {
                sServer = new BackendServer(new File("stubs/data/backend.json"), new File("target/test-uploads"));
                int port = sServer.start(0);
                System.setProperty("rensavel.api.url", "http://127.0.0.1:" + port + "/tools/");
                System.setProperty("rensavel.mall.url", "http://127.0.0.1:" + port + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /**
     * Runs the main looper (where the app's callbacks arrive) until the value is set, up to 10 s.
     */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) {
                Thread.sleep(25);
            }
        }
        return ref.get();
    }

    /**
     * Runs one of the app's API calls (LoginWebApi, HomeWebApi) and waits for its listener.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RequestResult call(Consumer<OnRequestListener> api) throws InterruptedException {
        AtomicReference<RequestResult> ref = new AtomicReference<>();
        api.accept(r -> ref.set((RequestResult) r));
        return await(ref);
    }
}
