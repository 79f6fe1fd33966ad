/*
 * Sends synchronous HTTP requests through one shared, lazily built OkHttpClient, driven by an
 * OkHttpParameter that carries the method, URL, headers, parameters, files and body. doing
 * dispatches on the parameter's method to doGet, doPost, doDelete or doPut and returns the
 * response body as text, while the do* methods return the raw Response. Each do* method validates
 * the URL, calls checkBuilder so a client exists, builds the Request, logs it and executes it on
 * the calling thread. An initBuilder call before the first request replaces the defaults; a later
 * call swaps the client for all later requests.
 */
package org.zalvoria.lib.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpFactory {

	/**
	 * Choices to print,isn't debug.
	 */

	protected static boolean debug = true;

	public static void debug(boolean enable) {
		debug = enable;
	}

	/**
	 * OkHttpClient create.
	 */

	private static OkHttpClient okClient;

	/**
	 * Each non-positive timeout falls back to a default of 20 s connect, 12 s write or 12 s read;
	 * for example initBuilder(0, 30, -1) yields 20 s, 30 s and 12 s. The new client replaces any
	 * earlier one.
	 */
	public static void initBuilder(int connectTimeoutSecond, int writeTimeoutSecond, int readTimeoutSecond) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(connectTimeoutSecond > 0 ? connectTimeoutSecond : 20, TimeUnit.SECONDS)
				.writeTimeout(writeTimeoutSecond > 0 ? writeTimeoutSecond : 12, TimeUnit.SECONDS)
				.readTimeout(readTimeoutSecond > 0 ? readTimeoutSecond : 12, TimeUnit.SECONDS);
		okClient = builder.build();
	}

	/**
	 * A null builder is ignored, leaving the current client, or none, in place.
	 */
	public static void initBuilder(OkHttpClient.Builder builder) {
		if (builder != null) {
			okClient = builder.build();
		}
	}

	/**
	 * Creates the default client on the first request when neither initBuilder overload has run.
	 */
	private static void checkBuilder() {
		if (okClient == null) {
			initBuilder(20, 12, 12);
		}
	}

	/**
	 * Request method.
	 */

	public static String doing(OkHttpParameter reqParam) throws IOException {
		// Returns null when reqParam is null, when its method matches no branch, or when the URL
		// fails isUrl. An IOException from sending the request or from reading the body
		// propagates.
		String responseResult = null;
		if (reqParam != null) {
			Response response = null;
			if (reqParam.getMethod() == OkHttpParameter.Method.GET) {
				response = doGet(reqParam);
			} else if (reqParam.getMethod() == OkHttpParameter.Method.POST) {
				response = doPost(reqParam);
			} else if (reqParam.getMethod() == OkHttpParameter.Method.DELETE) {
				response = doDelete(reqParam);
			} else if (reqParam.getMethod() == OkHttpParameter.Method.PUT) {
				response = doPut(reqParam);
			}
			if (response != null) {
				// string() reads the whole body into memory and closes it; any non-IOException
				// thrown here, such as from a missing body, is rethrown wrapped in an IOException
				// so callers handle one exception type.
				try {
					responseResult = response.body().string();
				} catch (Exception e) {
					throw e instanceof IOException ? (IOException) e : new IOException(e);
				}
			}
		}
		return responseResult;
	}

	/**
	 * GET sends no body: parameters go into the query string through wrapperGetUrl, and the files,
	 * bodyJson, bodyString and listener are not used. Returns null when reqParam is null or its
	 * URL fails isUrl; the caller should close the returned Response.
	 */
	public static Response doGet(OkHttpParameter reqParam) throws IOException {
		Response response = null;
		if (reqParam != null && OkHttpUtils.isUrl(reqParam.getUrl())) {
			checkBuilder();
			Request.Builder builder = new Request.Builder();
			builder.url(OkHttpUtils.wrapperGetUrl(reqParam.getUrl(), reqParam.getParams()));// Get parameters encoding.
			if (reqParam.getHeader().size() > 0) {
				for (String key : reqParam.getHeader().keySet()) {
					builder.header(key, reqParam.getHeader().get(key));
				}
			}
			OkHttpUtils.e(tag, "doGet()->" + builder.toString());
			response = okClient.newCall(builder.build()).execute();
		}
		return response;
	}
    
	public static Response doPost(OkHttpParameter reqParam) throws IOException {
		Response response = null;
		if (reqParam != null && OkHttpUtils.isUrl(reqParam.getUrl())) {
			checkBuilder();
			Request.Builder builder = new Request.Builder();
			builder.url(reqParam.getUrl());
			
			RequestBody requestBody = null;

			// Only one body kind is sent, chosen in this order: bodyJson, then bodyString, then
			// the parameters alone when there are no files, else parameters with files. For
			// example, with both bodyJson and parameters set, the parameters are dropped.
			if (reqParam.getBodyJson() != null)
				requestBody = OkHttpUtils.createPostJsonBody(reqParam.getBodyJson());
			else if (reqParam.getBodyString() != null)
				requestBody = OkHttpUtils.createPostStringBody(reqParam.getBodyString());
			else if (reqParam.getFiles().size() == 0)
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams());
			else
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams(), reqParam.getFiles());

			// The wrapper reports written byte counts to the parameter's listener; a null listener
			// just means no progress calls.
			builder.post(new OkRequestBodyWithListener(requestBody, reqParam.getListtener()));

			// header() replaces any earlier value with the same name, so each key in the map
			// yields one header.
			if (reqParam.getHeader().size() > 0) {
				for (String key : reqParam.getHeader().keySet()) {
					builder.header(key, reqParam.getHeader().get(key));
				}
			}
			OkHttpUtils.e(tag, "doPost()->" + builder.toString());
			response = okClient.newCall(builder.build()).execute();
		}
		return response;
	}
	
	/**
	 * Same body selection and header handling as doPost, but sent with DELETE.
	 */
	public static Response doDelete(OkHttpParameter reqParam) throws IOException {
		Response response = null;
		if (reqParam != null && OkHttpUtils.isUrl(reqParam.getUrl())) {
			checkBuilder();
			Request.Builder builder = new Request.Builder();
			builder.url(reqParam.getUrl());
			
			RequestBody requestBody = null;

			if (reqParam.getBodyJson() != null)
				requestBody = OkHttpUtils.createPostJsonBody(reqParam.getBodyJson());
			else if (reqParam.getBodyString() != null)
				requestBody = OkHttpUtils.createPostStringBody(reqParam.getBodyString());
			else if (reqParam.getFiles().size() == 0)
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams());
			else
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams(), reqParam.getFiles());

			builder.delete(new OkRequestBodyWithListener(requestBody, reqParam.getListtener()));

			if (reqParam.getHeader().size() > 0) {
				for (String key : reqParam.getHeader().keySet()) {
					builder.header(key, reqParam.getHeader().get(key));
				}
			}
			OkHttpUtils.e(tag, "doDelete()->" + builder.toString());
			response = okClient.newCall(builder.build()).execute();
		}
		return response;
	}
	
	/**
	 * Same as doPost except the body goes out with PUT.
	 */
	public static Response doPut(OkHttpParameter reqParam) throws IOException {
		Response response = null;
		if (reqParam != null && OkHttpUtils.isUrl(reqParam.getUrl())) {
			checkBuilder();
			Request.Builder builder = new Request.Builder();
			builder.url(reqParam.getUrl());
			
			RequestBody requestBody = null;

			if (reqParam.getBodyJson() != null)
				requestBody = OkHttpUtils.createPostJsonBody(reqParam.getBodyJson());
			else if (reqParam.getBodyString() != null)
				requestBody = OkHttpUtils.createPostStringBody(reqParam.getBodyString());
			else if (reqParam.getFiles().size() == 0)
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams());
			else
				requestBody = OkHttpUtils.createPostBody(reqParam.getParams(), reqParam.getFiles());

			builder.put(new OkRequestBodyWithListener(requestBody, reqParam.getListtener()));

			if (reqParam.getHeader().size() > 0) {
				for (String key : reqParam.getHeader().keySet()) {
					builder.header(key, reqParam.getHeader().get(key));
				}
			}
			OkHttpUtils.e(tag, "doPut()->" + builder.toString());
			response = okClient.newCall(builder.build()).execute();
		}
		return response;
	}

	/**
	 * Log tag passed to OkHttpUtils.e by each do* method.
	 */
	static String tag = "OkHttpFactory";

}
