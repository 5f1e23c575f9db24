package com.dravitec.net;

import static org.junit.Assert.assertEquals;

import com.dravitec.TestServer;
import com.dravitec.entity.City;
import com.dravitec.util.Md5Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void cityListComesBackAsCities() {
        TestSubscriber<List<City>> subscriber = new TestSubscriber<>();
        ApiClient.getInstance().getCityList(subscriber);
        TestServer.await(() -> !subscriber.getOnNextEvents().isEmpty());

        City shanghai = subscriber.getOnNextEvents().get(0).get(0);
        assertEquals("上海市", shanghai.getName());
        assertEquals(306, shanghai.getCityId());
    }

    @Test
    public void loginAnswersWithTheCodeTheLoginScreenHandles() {
        TestSubscriber<HttpResult<String>> wrong = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(wrong, "13800000001", null, Md5Util.md5("654321"), "上海市");
        TestServer.await(() -> !wrong.getOnNextEvents().isEmpty());
        assertEquals(111, wrong.getOnNextEvents().get(0).getCode());

        TestSubscriber<HttpResult<String>> right = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(right, "13800000001", null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !right.getOnNextEvents().isEmpty());
        assertEquals(0, right.getOnNextEvents().get(0).getCode());
    }
}
