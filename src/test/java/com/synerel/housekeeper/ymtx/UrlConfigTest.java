package com.synerel.housekeeper.ymtx;

import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    @Test
    public void urlOfAKeyIsTheSettingsServerPlusItsPath() {
        URLData login = UrlConfigManager.getURLData(MyApplication.getInstance(), "login");
        assertEquals("post", login.getNetType());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "/api/login", login.getUrl());
        assertNull(UrlConfigManager.getURLData(MyApplication.getInstance(), "nokey").getUrl());
    }
}
