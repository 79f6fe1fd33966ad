/*
 * Collects everything one request needs, built through the newGet, newPost, newDelete and newPut
 * factories and chained setters, then read by OkHttpFactory. Headers, parameters and files sit in
 * maps that the getters hand out directly, so changes made through those maps reach the request.
 * Which body is sent is decided by OkHttpFactory from which of bodyJson, bodyString and files are
 * set.
 */
package org.zalvoria.lib.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Request param.
 * 
 */
public class OkHttpParameter {

	private Method method;
	private String url;
	
	private final Map<String, String> header;
	/**
	 * Values are Objects so a parameter may hold, for example, a String[]; toString joins such
	 * arrays with commas.
	 */
	private final Map<String, Object> params;
	private final Map<String, File> files;

	private String bodyJson;
	private String bodyString;
	
	/**
	 * Progress listener handed to the request body wrapper for POST, DELETE and PUT; GET does not
	 * use it.
	 */
	private OkRequestBodyListener listtener;

	/**
	 * Private so instances come only from the four factories, each fixing the method at creation;
	 * setMethod can still change it afterwards.
	 */
	private OkHttpParameter(String url, Method method) {
		this.params = new HashMap<String, Object>();
		this.header = OkHttpUtils.createParameterMap();
		this.files = new HashMap<String, File>();

		setUrl(url);
		setMethod(method);
	}

	public Method getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public OkHttpParameter setUrl(String url) {
		this.url = url;
		return this;
	}

	public OkHttpParameter setMethod(Method method) {
		this.method = method;
		return this;
	}
	
	/**
	 * Keys rejected by OkHttpUtils.isEmpty are silently ignored, and a repeated key replaces the
	 * earlier value.
	 */
	public OkHttpParameter putParameter(String key, String value) {
		if (!OkHttpUtils.isEmpty(key))
			params.put(key, value);
		return this;
	}

	public OkHttpParameter putParameter(String key, Object value) {
		if (!OkHttpUtils.isEmpty(key)) 
			params.put(key, value);
		return this;
	}

	public OkHttpParameter putHeader(String key, String value) {
		if (!OkHttpUtils.isEmpty(key))
			header.put(key, value);
		return this;
	}

	/**
	 * A file is stored only when the key passes isEmpty and the file is non-null; otherwise the
	 * call does nothing and still returns this.
	 */
	public OkHttpParameter putFile(String key, File value) {
		if (!OkHttpUtils.isEmpty(key) && value != null)
			files.put(key, value);
		return this;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public static OkHttpParameter newGet(String url) {
		return new OkHttpParameter(url, Method.GET);
	}

	public static OkHttpParameter newPost(String url) {
		return new OkHttpParameter(url, Method.POST);
	}
	
	public static OkHttpParameter newDelete(String url) {
		return new OkHttpParameter(url, Method.DELETE);
	}
	
	public static OkHttpParameter newPut(String url) {
		return new OkHttpParameter(url, Method.PUT);
	}

	public String getBodyString() {
		return bodyString;
	}

	public OkHttpParameter setBodyString(String bodyString) {
		this.bodyString = bodyString;
		return this;
	}

	public String getBodyJson() {
		return bodyJson;
	}

	public OkHttpParameter setBodyJson(String bodyJson) {
		this.bodyJson = bodyJson;
		return this;
	}

	public OkRequestBodyListener getListtener() {
		return listtener;
	}

	public OkHttpParameter setListtener(OkRequestBodyListener listtener) {
		this.listtener = listtener;
		return this;
	}

	/**
	 * Builds a multi-line dump for logging: URL, method, a dashed line, headers, a plus line,
	 * parameters, a blank line, each file's absolute path, then bodyJson and bodyString if set.
	 * For example, a parameter ids holding {"1","2"} prints "ids:1,2".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("\n");
		sb.append("Method: " + method.toString());
		sb.append("\n");
		sb.append("-----------------");
		sb.append("\n");
		sb.append("Header:");
		sb.append("\n");
		
		Set<String> keys = header.keySet();
		for (String key : keys) {
			sb.append(key);
			sb.append(":");
			sb.append(header.get(key).toString());
			sb.append("\n");
		}

		sb.append("+++++++++++++++++");
		sb.append("\n");
		sb.append("Parameter:");
		sb.append("\n");
		for (String key : params.keySet()) {
			sb.append(key);
			sb.append(":");
			Object value = params.get(key);
			if (value instanceof String[]) {
				String[] sa = (String[]) value;
				for (int n = 0; n < sa.length; n++) {
					if (n > 0)
						sb.append(",");
					sb.append(sa[n]);
				}
			} else
				sb.append(params.get(key));
			sb.append("\n");
		}
		sb.append("\n");
		for (String key : files.keySet()) {
			sb.append(key);
			sb.append(":");
			sb.append(files.get(key).getAbsolutePath());
			sb.append("\n");
		}
		if (bodyJson != null) {
			sb.append("\n");
			sb.append("BodyJson=\n");
			sb.append(bodyJson);
		}
		if (bodyString != null) {
			sb.append("\n");
			sb.append("BodyString=\n");
			sb.append(bodyString);
		}
		return sb.toString();
	}

	public static enum Method {
		GET, POST, DELETE, PUT
	}

}
