/*
 * Checks RequestHandler in two ways. One path goes end to end through EasyHttp against the backend
 * that server() provides. The other calls requestSucceed and requestFail directly with hand-built
 * OkHttp responses and exceptions. The direct calls pass null for the first two arguments, so
 * those paths must not need them. Expected messages come from the app's string resources rather
 * than literals, so a reworded resource keeps these assertions in step.
 */
package com.caltarex.jiqumao.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.request.GetCodeApi;
import com.caltarex.jiqumao.http.request.VerificationCodeLoginApi;
import com.caltarex.jiqumao.http.response.LoginBean;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** How RequestHandler turns the backend's answers (and failures) into what the callbacks get. */
public class RequestHandlerTest extends AppTestCase {

    private RequestHandler mHandler;

    @Before
    public void setUp() {
        // server() is called only for its effect here; its return value is dropped, and the
        // handler is built on the Robolectric application context.
        server();
        mHandler = new RequestHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void codeLoginAnswersLoginBean() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        String phone = "13800000001";
        // A code is requested first, and the test polls until the backend's codes map holds an
        // entry for this phone. That stored value is then sent as the short message, so the login
        // can only succeed with the code the backend issued.
        EasyHttp.post(activity).api(new GetCodeApi().setMobile(phone)).request(new HttpCallback<HttpData<Void>>(activity));
        waitFor("the code", () -> server().codes.containsKey(phone));

        // A one-element array lets the anonymous callback store a result that the waitFor lambda
        // can read, since captured locals must be effectively final.
        HttpData<?>[] answer = new HttpData<?>[1];
        EasyHttp.post(activity)
                .api(new VerificationCodeLoginApi().setPhone(phone).setShortMsg(server().codes.get(phone)))
                .request(new HttpCallback<HttpData<LoginBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        answer[0] = result;
                    }
                });
        waitFor("the login", () -> answer[0] != null);
        LoginBean bean = (LoginBean) answer[0].getData();
        // The token in the answer must map, in the backend's tokens table, to the same user id the
        // bean carries.
        assertEquals(server().tokens.get(bean.getToken()).longValue(), bean.getUserId());
        assertEquals("用户0001", bean.getNickName());
    }

    @Test
    public void failedEnvelopeToastsServerMessage() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        // "000000" is not the code the backend issued for this phone, so the failure should arrive
        // only as a toast; onSucceed fails the test if it runs.
        EasyHttp.post(activity)
                .api(new VerificationCodeLoginApi().setPhone("13800000002").setShortMsg("000000"))
                .request(new HttpCallback<HttpData<LoginBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        fail("a wrong code logged in");
                    }
                });
        waitFor("the answer", () -> lastToast() != null);
        assertEquals("验证码错误", lastToast());
    }

    @Test
    public void badStatusBodiesAndFailedCommentEnvelopesThrow() {
        // A 500 status fails even though the body is a well-formed envelope, and the message is
        // formatted with the status code.
        assertThrows(RuntimeEnvironment.getApplication().getString(R.string.http_response_error, 500), response(500, "{\"code\":0}"));
        // Truncated JSON and an empty body both fall into the same data-explain error.
        assertThrows(string(R.string.http_data_explain_error), response(200, "{\"code\":"));
        assertThrows(string(R.string.http_data_explain_error), response(200, ""));
        // Passing the comments envelope type shows that a non-success code in HttpCommentsData
        // also throws, carrying the server's msg as the message.
        assertThrows("评论不存在", response(200, "{\"code\":1,\"msg\":\"评论不存在\"}"),
                new TypeToken<HttpCommentsData<List<Object>>>() {}.getType());
    }

    @Test
    public void ioFailuresBecomeReadableErrors() {
        // Each I/O exception type maps to its own resource text, and a plain IOException falls
        // back to the network error.
        assertEquals(string(R.string.http_server_out_time), mHandler.requestFail(null, null, new SocketTimeoutException()).getMessage());
        assertEquals(string(R.string.http_network_error), mHandler.requestFail(null, null, new UnknownHostException()).getMessage());
        assertEquals(string(R.string.http_server_error), mHandler.requestFail(null, null, new ConnectException()).getMessage());
        assertEquals(string(R.string.http_network_error), mHandler.requestFail(null, null, new IOException()).getMessage());
        Exception own = new Exception("验证码错误");
        // An exception that is not an IOException comes back as the very same object, not wrapped.
        assertSame(own, mHandler.requestFail(null, null, own));
    }

    private void assertThrows(String message, Response response) {
        assertThrows(message, response, new TypeToken<HttpData<LoginBean>>() {}.getType());
    }

    /**
     * fail() throws an AssertionError, which is an Error and not an Exception, so it escapes the
     * catch and the test fails when nothing was thrown.
     */
    private void assertThrows(String message, Response response, Type type) {
        try {
            mHandler.requestSucceed(null, null, response, type);
            fail("no exception for " + response);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * The request URL only fills a field the Builder requires. The status code and body are the
     * parts these tests vary.
     */
    private static Response response(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/login").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("status " + code)
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }
}
