package com.config.toast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigToastUtilTest {

    private static final String RULES = "{\"projects\":["
            + "{\"hostReg\":\"\",\"shortName\":\"none\"},"
            + "{\"hostReg\":\"pay.example,order.example\",\"shortName\":\"ord\","
            + "\"commRules\":[{\"type\":500,\"errPos\":\"errMsg\",\"errReg\":\"busy\",\"title\":\"Busy, try later\",\"action\":{\"type\":1}},"
            + "{\"type\":404,\"title\":\"Not found\",\"action\":{\"type\":2}}]}]}";

    @Test
    public void aFailedRequestIsMatchedByItsStatusOnTheProjectOfItsHost() {
        ToastMessage busy = ConfigToastUtil.validError("https://order.example/a", new String[]{"500", "x"}, RULES);
        assertEquals("500", busy.getCode());
        assertEquals("Busy, try later", busy.getMessage());
        assertEquals(1, busy.getType());
        // another host of the same project
        assertEquals("Not found", ConfigToastUtil.validError("https://pay.example/b", new String[]{"404", ""}, RULES).getMessage());
        // no rule for the status, or no project for the host: the default, which shows nothing
        assertEquals("-1", ConfigToastUtil.validError("https://order.example/a", new String[]{"502", ""}, RULES).getCode());
        assertNull(ConfigToastUtil.getRuleObject(RULES, "https://other.example/a"));
    }

    @Test
    public void anAnswerWithAnErrorCodeOrBrokenJsonIsMatchedByItsCode() {
        ToastMessage failed = ConfigToastUtil.validResponse("https://order.example/a", "{\"code\":500}", RULES);
        assertEquals("500", failed.getCode());
        assertEquals("Busy, try later", failed.getMessage());
        // the rule's error text, where the answer carries it, becomes the code
        assertEquals("busy", ConfigToastUtil.validResponse("https://order.example/a", "{\"code\":500,\"errMsg\":\"busy\"}", RULES).getCode());
        // a good answer matches no rule and keeps the default
        assertEquals("-1", ConfigToastUtil.validResponse("https://order.example/a", "{\"code\":200}", RULES).getCode());
        assertEquals("-103", ConfigToastUtil.validResponse("https://order.example/a", "<html>", RULES).getCode());
    }
}
