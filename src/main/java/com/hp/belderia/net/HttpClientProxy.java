/*
 * Wraps another HttpClient and, before delegating each execute call, may attach a proxy to the
 * request's own parameters. The proxy is chosen per target host: hosts on the built-in no-proxy
 * list go direct; others get a fixed proxy when ServiceConfig.mCustomProxy is set, otherwise the
 * device proxy from system properties, android.net.Proxy or the secure HTTP_PROXY setting, tried
 * in that order. Connection manager and params come straight from the wrapped client.
 */
package com.hp.belderia.net;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Proxy;
import android.provider.Settings;

import com.hp.belderia.config.ServiceConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientProxy implements HttpClient {
	
	private HttpClient mRawClient;
	/**
	 * Compiled on the first checkNeedProxy call and reused afterwards.
	 */
	private Pattern[] mNoProxyHost;
	private Context mContext;
        
	public HttpClientProxy(HttpClient client, Context context) {
		mRawClient = client;
        mContext = context;
    }
        
    /**
     * Sets DEFAULT_PROXY on this request's params only; when no proxy is chosen the params are
     * left as they are.
     */
    protected void addProxy(HttpUriRequest url, Context context) {
    	HttpHost httpHost = getProxyByHost(url.getURI().getHost(), context);
    	if (httpHost != null) {
    		HttpParams params = url.getParams();
    		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
    	}
    }
    
    public void addProxy(HttpHost httpHost, HttpRequest url, Context context) {
    	HttpHost httpHost2 = getProxyByHost(httpHost.getHostName(), context);
    	if (httpHost2 != null) {
    		HttpParams params = url.getParams();
    		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost2);
    	}
    }
        
    /**
     * Returns null when the host is on the no-proxy list or no proxy host is found.
     */
    protected HttpHost getProxyByHost(String hostName, Context context){
    	if(ServiceConfig.mCustomProxy){
	    	if (checkNeedProxy(hostName)) {
	    		return new HttpHost("web-proxy.example",8080, "http");
	    	}
    	}else{
            if(checkNeedProxy(hostName)){
            	String strProxyHost, strProxyPort;
            	String strProxy = System.getProperty("http.proxyHost");
    			String proxyHost = null; 
    			int proxyPort = 0; 
    			
            	// System properties are tried first; Integer.parseInt throws NumberFormatException
            	// if http.proxyPort is missing or not a number, and that exception leaves execute.
            	if (strProxy != null && System.getProperty("http.proxyHost").length() > 0) {
    				strProxyPort = System.getProperty("http.proxyPort");
        			strProxyHost = System.getProperty("http.proxyHost");
        			proxyHost = strProxyHost;
    				proxyPort = Integer.parseInt(strProxyPort);
    			} else if(Proxy.getDefaultHost() != null && Proxy.getDefaultHost().length() > 0) { 
    				proxyHost = Proxy.getDefaultHost(); 
    				proxyPort = Proxy.getDefaultPort(); 
    			} else {
    				ContentResolver cr = context.getContentResolver();
    				strProxy = Settings.Secure.getString(cr, Settings.Secure.HTTP_PROXY);
    				if (strProxy != null) {
    					String[] proxyString = strProxy.split(":");
    					proxyHost = proxyString[0]; 
    					proxyPort = Integer.parseInt(proxyString[1]); 
    				}
    			}
            	// An empty or absent host from every source means no proxy.
            	if(proxyHost != null && proxyHost.length() > 0){
            		return new HttpHost(proxyHost,proxyPort,"http");
            	}
            }
    	}
    		
    	return null;
    }
    
    protected boolean checkNeedProxy(String hostName) {
			    	
    	if (mNoProxyHost == null) {
    		String hosts[] = "192.168.*.*;localhost;127.0.0.1;".split(";");
    		mNoProxyHost = new Pattern[hosts.length];
    		for (int i = 0; i < hosts.length; i++) {
    			String hostName1 = hosts[i];
    	    	hostName1 = hostName1.replaceAll("\\.", "\\\\.");
    	    	hostName1 = hostName1.replaceAll("\\*", "([^.]+)");
    	    	mNoProxyHost[i] = Pattern.compile(hostName1);
    		}
    	}
    	
    	for (int i = 0; i < mNoProxyHost.length; i++) {
	    	Matcher matcher = mNoProxyHost[i].matcher(hostName);
	    	if (matcher.matches()) {
	    		return false;
	    	}
    	}
    	return true;
    }
    
	/**
	 * Every execute overload sets the proxy on the request first, then delegates unchanged to the
	 * wrapped client.
	 */
	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		addProxy(request, mContext);
		return mRawClient.execute(request);
	}
	
	@Override
	public HttpResponse execute(HttpUriRequest url, HttpContext arg1)
			throws IOException {
		addProxy(url, mContext);
		return mRawClient.execute(url, arg1);
	}
	
	/**
	 * Overloads with an explicit HttpHost choose the proxy by that host's name rather than the
	 * request URI.
	 */
	@Override
	public HttpResponse execute(HttpHost httpHost, HttpRequest url)
			throws IOException {
		addProxy(httpHost, url, mContext);
		return mRawClient.execute(httpHost, url);
	}

	@Override
	public <T> T execute(HttpUriRequest url,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		addProxy(url, mContext);
		return mRawClient.execute(url, responseHandler);
	}
	
	@Override
	public HttpResponse execute(HttpHost httpHost, HttpRequest url,
			HttpContext context) throws IOException {
		addProxy(httpHost, url, mContext);
		return mRawClient.execute(httpHost, url, context);
	}
	
	@Override
	public <T> T execute(HttpUriRequest url,
			ResponseHandler<? extends T> responseHandler, HttpContext arg2)
			throws IOException {
		addProxy(url, mContext);
		return mRawClient.execute(url, responseHandler, arg2);
	}
	
	@Override
	public <T> T execute(HttpHost httpHost, HttpRequest url,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		addProxy(httpHost, url, mContext);
		return mRawClient.execute(httpHost, url, responseHandler);
	}
	
	@Override
	public <T> T execute(HttpHost httpHost, HttpRequest url,
			ResponseHandler<? extends T> responseHandler, HttpContext arg3)
			throws IOException {
		addProxy(httpHost, url, mContext);
		return mRawClient.execute(httpHost, url, responseHandler, arg3);
	}
	
	@Override
	public ClientConnectionManager getConnectionManager() {
		return mRawClient.getConnectionManager();
	}
	
	@Override
	public HttpParams getParams() {
		return mRawClient.getParams();
	}
	
	/**
	 * HttpClient declares no close, so a public no-arg close on the wrapped client's runtime class
	 * is found by reflection and called; if it is missing or throws, the exception is swallowed
	 * and close returns normally.
	 */
	public void close() {
		try {
	    	Method close = mRawClient.getClass().getMethod("close");
	    	if (close != null) {
	    		close.invoke(mRawClient);
	    	}	    		
		} catch (NoSuchMethodException nsme) {			
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e){
		}	    	
	}
	
}
