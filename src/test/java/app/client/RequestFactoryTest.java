/*
 * Exercises RequestFactory end to end under Robolectric against two local servers. StubServer
 * answers the configured base URL, while a JDK HttpServer returns a scripted reply and records the
 * Authorization header and the body. The tests cover path resolution, error codes, how headers and
 * params are serialized, typing of data from the callback's generic argument, and cancellation.
 * Callbacks land on the main looper, so await must idle it.
 */
package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.cytevex.weather.bean.CityBean;
import com.cytevex.weather.bean.WidgetWeatherBean;
import com.google.volley.network.response.IResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private HttpServer capture;
    private String reply;
    private String authorization;
    private String body;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets each server bind a free port. setUp reruns init for every test, so each test
        // starts from the stub base URL and the "channel" param.
        server = new StubServer(null, null);
        server.start(0);
        RequestFactory.init(app).addParam("channel", "94").setUrl(server.getBaseUrl()).execute();
        // Answers with `reply` and keeps what the request carried.
        capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            // These fields are written on the server thread and read by the test only after await
            // has seen a callback.
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Tests that hit captureUrl set reply first; the first test never reaches this
            // handler.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        capture.start();
    }

    @After
    public void tearDown() {
        server.stop();
        capture.stop(0);
    }

    /**
     * An absolute URL given to getService or findService is used as is rather than joined to the
     * base URL.
     */
    private String captureUrl() {
        return "http://127.0.0.1:" + capture.getAddress().getPort() + "/api";
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round. It
     * returns null on timeout, so the caller's assertion fails.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void postReachesStubServerAtBaseUrlAndDataIsParsed() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        RequestFactory.findService("/weather/widget").addParam("city", "上海").send(new IResponse<WidgetWeatherBean>() {
            @Override
            public void onSuccess(WidgetWeatherBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code + " " + msg);
            }
        });
        Object bean = await(result);
        // Passing the value as the message shows the error text when onError ran instead.
        assertTrue(String.valueOf(bean), bean instanceof WidgetWeatherBean);
        assertEquals(17, ((WidgetWeatherBean) bean).getTemperature());
        assertEquals("LIGHT_RAIN", ((WidgetWeatherBean) bean).getSkyconType());
        assertEquals("上海", ((WidgetWeatherBean) bean).getCity());
    }

    @Test
    public void headersGoAsOneJsonAndFailedReplyReachesOnErrorWithMappedCode() throws Exception {
        reply = "{\"success\":false,\"code\":401,\"errorCode\":4011,\"msg\":\"denied\"}";
        AtomicReference<Object> error = new AtomicReference<>();
        RequestFactory.findService(captureUrl()).addHeader("token", "t1").addParam("a", 1).send(callback(error));
        // The callback stores only the code, and the reply's code 401 is what arrives, not its
        // errorCode 4011.
        assertEquals("401", await(error));
        // Headers and the init param travel together as one JSON object in Authorization.
        // Comparing parsed objects ignores key order.
        assertEquals(JSON.parseObject("{\"token\":\"t1\",\"channel\":\"94\"}"), JSON.parseObject(authorization));
        // Params travel in the body, wrapped under "data".
        assertEquals(JSON.parseObject("{\"data\":{\"a\":1}}"), JSON.parseObject(body));
    }

    @Test
    public void listDataIsParsedToTheCallbacksElementClass() throws Exception {
        reply = "{\"success\":true,\"data\":[{\"city\":\"杭州\",\"latitude\":30.27}]}";
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback's List<CityBean> argument must turn each array element into a CityBean
        // rather than a raw JSON object.
        RequestFactory.getService(captureUrl()).send(new IResponse<List<CityBean>>() {
            @Override
            public void onSuccess(List<CityBean> list) {
                result.set(list.get(0));
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code + " " + msg);
            }
        });
        Object city = await(result);
        assertTrue(String.valueOf(city), city instanceof CityBean);
        assertEquals("杭州", ((CityBean) city).getCity());
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void callbackImplementingTheInterfaceRawGetsTheDataUntyped() throws Exception {
        reply = "{\"success\":true,\"data\":{\"city\":\"杭州\"}}";
        AtomicReference<Object> result = new AtomicReference<>();
        // Raw implements IResponse without a type argument but Comparable<Raw> with one, so the
        // factory must not take Raw as the data type.
        class Raw implements IResponse, Comparable<Raw> {
            @Override
            public void onSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code + " " + msg);
            }

            @Override
            public int compareTo(Raw other) {
                return 0;
            }
        }
        RequestFactory.getService(captureUrl()).send(new Raw());
        // The data then arrives untyped and must equal the parsed JSON as a map.
        assertEquals(JSON.parseObject("{\"city\":\"杭州\"}"), await(result));
    }

    @Test
    public void cancelByTheRequestsUriDropsOnlyThatRequest() throws Exception {
        reply = "{\"success\":true,\"data\":{\"city\":\"杭州\"}}";
        AtomicReference<Object> cancelled = new AtomicReference<>();
        AtomicReference<Object> kept = new AtomicReference<>();
        // The query string gives the first request a URI distinct from the second one's.
        String uri = captureUrl() + "?first";
        RequestFactory.getService(uri).send(callback(cancelled)).cancel(uri);
        RequestFactory.getService(captureUrl()).send(callback(kept));
        assertTrue(await(kept) instanceof CityBean);
        // Waits and drains the looper once more, so a late callback of the cancelled request would
        // show up before the null check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.get());
    }

    /**
     * The error path stores just the code, which the second test compares with "401".
     */
    private static IResponse<CityBean> callback(AtomicReference<Object> result) {
        return new IResponse<CityBean>() {
            @Override
            public void onSuccess(CityBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        };
    }
}
