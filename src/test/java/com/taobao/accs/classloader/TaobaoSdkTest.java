package com.taobao.accs.classloader;

import android.content.Context;

import com.taobao.applink.callback.AuthCallback;
import com.taobao.applink.callback.AuthRequestCallback;
import com.taobao.applink.request.core.AppLinkRequest;
import com.taobao.applink.sign.SignedParams;
import com.taobao.applink.util.HashUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 项目里的三个 com.taobao 文件：带签名的参数、淘宝授权回调、ACCS 的 dex 优化任务 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoSdkTest {

    /** 签名：除 group0 外各组的组名、键、值连同盐，字符排序后的摘要 */
    private static String sign(String text) {
        char[] ch = (text + "YOUR_SIGN_SALT").toCharArray();
        Arrays.sort(ch);
        return HashUtil.hash(new String(ch).getBytes(UTF_8));
    }

    private static boolean verify(String json) throws Exception {
        SignedParams p = new SignedParams();
        p.parseJson(new JSONObject(json));
        return p.verifySign();
    }

    @Test
    public void signedParamsAreCheckedAgainstGroup0sSign() throws Exception {
        String sign = sign("group1appkey12345group2itemid501");
        assertTrue(verify("{\"group0\":{\"sign\":\"" + sign + "\"},\"group1\":{\"appkey\":\"12345\"},\"group2\":{\"itemid\":\"501\"}}"));
        assertFalse(verify("{\"group0\":{\"sign\":\"" + sign + "\"},\"group1\":{\"appkey\":\"12345\"},\"group2\":{\"itemid\":\"502\"}}"));
        assertFalse(verify("{\"group1\":{\"appkey\":\"12345\"}}"));
        assertFalse(verify("{}"));
    }

    @Test
    public void signDoesNotDependOnTheOrderOfGroupsAndKeys() throws Exception {
        String sign = sign("group1ab1group2c2");
        assertTrue(verify("{\"group2\":{\"c\":\"2\"},\"group1\":{\"b\":\"1\",\"a\":\"\"},\"group0\":{\"sign\":\"" + sign + "\"}}"));
        assertTrue(verify("{\"group0\":{\"sign\":\"" + sign + "\"},\"group1\":{\"a\":\"\",\"b\":\"1\"},\"group2\":{\"c\":\"2\"}}"));
    }

    @Test
    public void authorizeAsksTaobaoWhichIsNotThere() {
        final boolean[] failed = {false};
        AuthCallback callback = new AuthCallback(() -> failed[0] = true, "login");
        callback.authorize();
        assertTrue(failed[0]);

        // 绑定到一个请求后，授权的结果交回这个回调自己
        callback.bindRequest(RuntimeEnvironment.getApplication(), new AppLinkRequest());
        assertTrue(callback.listener instanceof AuthRequestCallback);
    }

    @Test
    public void dexOptLoadsTheDexThenConnectsAndRemembersIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] connected = {false};
        AccsManager owner = new AccsManager(context) {
            @Override
            void connect() {
                connected[0] = true;
            }
        };
        File dex = File.createTempFile("accs", ".dex");
        Thread task = new DexOptTask(owner, dex.getPath(), context.getCodeCacheDir().getPath());
        task.start();
        task.join();
        assertTrue(connected[0]);
        assertTrue(context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE).getBoolean("update_done", false));
    }
}
