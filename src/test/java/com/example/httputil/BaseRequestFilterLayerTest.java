/*
 * Exercises BaseRequestFilterLayer against a Robolectric activity: request bodies are built with
 * upLoaddingJson and read back from makeRequestParams, and responses are decrypted with
 * tempTestDescrypt or through sendRequest. One test runs a real round trip to a local HttpServer
 * that shares the app's AES instance, and another sends to a closed port. The base URL comes from
 * the system property zgtxmall.baseUrl, which is set per test and cleared in tearDown. A new
 * ConfigUtil is built after setting it, so the configuration uses that address.
 */
package com.example.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.responsejavabean.RequestError;
import com.example.rsa.Base64Utils;
import com.example.rsa.MainActivity;
import com.example.rsa.RSAUtils;
import com.example.utils.CustomToast;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.requestbean.AddAddressRequestBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.test.aesforandroid.AES;

import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** Encryption of request bodies and decryption of responses, as the request filters do them. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestFilterLayerTest
{
	/**
	 * A minimal concrete activity for the filter to run in; failures are observed through
	 * AccessResultFromFilter.onFailed, not here.
	 */
	public static class PageActivity extends BaseParentActivity
	{
		@Override
		public void netFailed(Exception e, String url, String filterLayerTag)
		{
		}
	}

	/**
	 * Gson fills name from the decrypted answer {"name":...}.
	 */
	public static class Echo
	{
		public String name;
	}

	private PageActivity activity;
	private BaseRequestFilterLayer filter;
	private HttpServer server;

	@Before
	public void setUp()
	{
		ConfigUtil.context = (Application) RuntimeEnvironment.getApplication();
		ConfigUtil.initAESSecretkey();
		activity = Robolectric.buildActivity(PageActivity.class).setup().get();
		// The empty braces create an anonymous subclass, so the filter can be instantiated here.
		filter = new BaseRequestFilterLayer(activity)
		{
		};
		// Requests then carry tokenId "token-1", which the tests assert on.
		filter.saveTokenId("token-1");
	}

	@After
	public void tearDown()
	{
		if (server != null)
		{
			server.stop(0);
		}
		// Cleared so a later test sees the default base URL, as
		// entryPageNameMapsCodesToPathsUnderTheBaseUrl expects before it sets its own.
		System.clearProperty("zgtxmall.baseUrl");
	}

	/**
	 * The Chinese name checks the UTF-8 round trip. The long detailAddress makes the JSON longer
	 * than one 117-byte RSA block, so the RSA test expects two 128-byte blocks.
	 */
	private AddAddressRequestBean addressBean()
	{
		AddAddressRequestBean bean = new AddAddressRequestBean();
		bean.paras = bean.new Paras();
		bean.paras.receiverName = "张三";
		bean.paras.mobilePhoneNum = "13800000000";
		bean.paras.detailAddress = "Some street 1, a long enough address to need more than one RSA block of 117 bytes";
		bean.paras.cityId = 7;
		return bean;
	}

	private JsonObject sentBody() throws Exception
	{
		// Reads the body the filter built, without sending it.
		String body = EntityUtils.toString(filter.makeRequestParams.requestParams.getEntity(), "UTF-8");
		return new Gson().fromJson(body, JsonObject.class);
	}

	@Test
	public void aesRequestGoesToServerAndEncryptedAnswerComesBackAsBean() throws Exception
	{
		final AES serverAes = ConfigUtil.getAESInstance(activity);
		final AtomicReference<String> seen = new AtomicReference<String>();
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject json = new Gson().fromJson(body, JsonObject.class);
			// The handler reverses the filter's encoding: URL-decode, then AES-decrypt with the
			// same instance.
			String paras = serverAes.decrypt(URLDecoder.decode(json.get("paras").getAsString(), "UTF-8"));
			// Records "path tokenId paras" for the single comparison after the call.
			seen.set(exchange.getRequestURI().getPath() + " " + json.get("tokenId").getAsString() + " " + paras);
			String name = new Gson().fromJson(paras, JsonObject.class).get("receiverName").getAsString();
			// The answer is AES-encrypted too, so success proves the response side decrypts and
			// Gson maps it onto Echo.
			byte[] answer = serverAes.encrypt(("{\"name\":\"ok " + name + "\"}").getBytes(StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		System.setProperty("zgtxmall.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		new ConfigUtil(ConfigUtil.context);

		AddAddressRequestBean bean = addressBean();
		filter.makeRequestParams.requestMethod = BaseRequestParams.POST;
		filter.makeRequestParams.entryPageName = String.valueOf(EntryPageName.AddAddress);
		// No loading view is shown, so the callback alone signals completion.
		filter.isNeedLoaddingLayout = false;
		filter.upLoaddingJson(bean);
		final AtomicReference<Echo> result = new AtomicReference<Echo>();
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Echo>()
		{
			@Override
			public void onFailed(android.view.View overideView, RequestError requestError, int failedType)
			{
				throw new AssertionError("request failed: " + failedType);
			}

			@Override
			public void onSuccess(Echo object)
			{
				result.set(object);
			}
		});
		// Polls for up to 500 × 10 ms = 5 s, idling the main looper each time so callbacks posted
		// to the main thread run.
		for (int i = 0; i < 500 && result.get() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		String path = EntryPageName.getURL(EntryPageName.AddAddress).replaceFirst("http://[^/]+", "");
		assertEquals(path + " token-1 " + new Gson().toJson(bean.paras), seen.get());
		assertNotNull(result.get());
		assertEquals("ok 张三", result.get().name);
		filter.upLoaddingJson(bean); // the filter's next request, as a list's next page makes it
		// The second body also decrypts to the same JSON, so the filter can build a request again
		// after a completed one.
		assertEquals(new Gson().toJson(bean.paras), serverAes.decrypt(URLDecoder.decode(sentBody().get("paras").getAsString(), "UTF-8")));
	}

	/** A request to a closed port shows the connect-failed view in a toast, with its image. */
	@Test
	public void aFailedConnectionShowsTheConnectFailedImage() throws Exception
	{
		System.setProperty("zgtxmall.baseUrl", "http://127.0.0.1:1/"); // a closed port
		new ConfigUtil(ConfigUtil.context);
		filter.makeRequestParams.requestMethod = BaseRequestParams.POST;
		filter.makeRequestParams.entryPageName = String.valueOf(EntryPageName.AddAddress);
		filter.isNeedLoaddingLayout = false;
		// Required for the failed view to be shown.
		filter.isNeedRequestFailedLayout = true;
		filter.upLoaddingJson(addressBean());
		final AtomicReference<Integer> failed = new AtomicReference<Integer>();
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Echo>()
		{
			@Override
			public void onFailed(android.view.View overideView, RequestError requestError, int failedType)
			{
				failed.set(failedType);
			}

			@Override
			public void onSuccess(Echo object)
			{
				throw new AssertionError("answered");
			}
		});
		for (int i = 0; i < 500 && failed.get() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(BaseRequestFilterLayer.request_connect_failed, (int) failed.get());
		assertTrue(CustomToast.getAlertDialog().isShowing());
		// The toast's first child is expected to be the image of the failed view.
		ImageView image = (ImageView) ((ViewGroup) CustomToast.getParentView()).getChildAt(0);
		assertEquals(R.drawable.error_loadding_failed, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rsaRequestBodyAndResponseUseTheKeyPair() throws Exception
	{
		AddAddressRequestBean bean = addressBean();
		filter.requestEncryptMethod = BaseRequestFilterLayer.RSA;
		filter.upLoaddingJson(bean);
		JsonObject sent = sentBody();
		byte[] cipher = Base64Utils.decode(URLDecoder.decode(sent.get("paras").getAsString(), "UTF-8"));
		// 256 bytes of cipher show the plaintext was split into two blocks and each was encrypted
		// separately.
		assertEquals(256, cipher.length); // two 128-byte blocks
		String paras = new String(RSAUtils.decryptData(cipher, RSAUtils.loadPrivateKey(MainActivity.PRIVATE_KEY)), StandardCharsets.UTF_8);
		assertEquals(new Gson().toJson(bean.paras), paras);
		assertEquals("token-1", sent.get("tokenId").getAsString());

		// The response side is checked directly: public-key encryption plus Base64, then
		// decryption by the filter once responseDecryptMethod is RSA.
		String answer = "{\"name\":\"rsa answer\"}";
		String encrypted = Base64Utils.encode(RSAUtils.encryptData(answer.getBytes(StandardCharsets.UTF_8),
				RSAUtils.loadPublicKey(MainActivity.PUCLIC_KEY)));
		filter.responseDecryptMethod = BaseRequestFilterLayer.RSA;
		assertEquals(answer, filter.tempTestDescrypt(encrypted));
	}

	@Test
	public void aesBodyDecryptsOnlyWithTheStoredKey() throws Exception
	{
		// Without the token flag, the body has no tokenId field at all.
		filter.isNeedTokenId = false;
		AddAddressRequestBean bean = addressBean();
		filter.upLoaddingJson(bean);
		JsonObject sent = sentBody();
		assertFalse(sent.has("tokenId"));
		String cipher = URLDecoder.decode(sent.get("paras").getAsString(), "UTF-8");
		assertEquals(new Gson().toJson(bean.paras), ConfigUtil.getAESInstance(activity).decrypt(cipher));
		// tempTestDescrypt defaults to AES and matches ConfigUtil's instance.
		assertEquals(new Gson().toJson(bean.paras), filter.tempTestDescrypt(cipher));

		ConfigUtil.initAESSecretkey();
		// After initAESSecretkey runs again, the same cipher no longer decrypts to the original
		// JSON, so the body depends on the stored key.
		assertFalse(new Gson().toJson(bean.paras).equals(ConfigUtil.getAESInstance(activity).decrypt(cipher)));
	}

	@Test
	public void entryPageNameMapsCodesToPathsUnderTheBaseUrl()
	{
		// Before the property is set, the built-in default base URL is used.
		assertEquals("https://mapi.partsmall.example/service/login/v2", EntryPageName.getURL(EntryPageName.login));
		System.setProperty("zgtxmall.baseUrl", "http://127.0.0.1:8080/");
		assertEquals("http://127.0.0.1:8080/service/orderv2/orderlist", EntryPageName.getURL(EntryPageName.orders));
		assertEquals("http://127.0.0.1:8080/api/zgtxmall/401/servicestore/withdrawMoney",
				EntryPageName.getURL(EntryPageName.YuE_BalanceEnchashment));
		assertEquals("http://127.0.0.1:8080/service/order/ordercancel", EntryPageName.getURL(EntryPageName.CancelOrder));
		// After the CancelOrder lookup, realEntryName holds its path without the base URL.
		assertEquals("service/order/ordercancel", EntryPageName.DebugEntryName.realEntryName);
	}
}
