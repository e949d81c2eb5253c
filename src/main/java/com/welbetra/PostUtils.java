/*
 * Sends one JSON POST on a new thread and, when a handler was given, delivers the status code and,
 * for HTTP 200, the body in a Bundle Message.
 */
package com.welbetra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.pelverix.android.httpapi.HttpApiConfig;

public class PostUtils {

    private String path = "http://203.0.113.10:9088/android/fingerprint.json";

    private String sendData;
    /**
     * Stays "" unless the server answers 200.
     */
    private String responseData;
    private int responseCode;
    

    private Handler resHandler;
    
    private URL url;

    /**
     * The path goes through HttpApiConfig.toBackend before it becomes a URL; an exception there is
     * only printed, and url keeps its previous value.
     */
    public PostUtils(String httpurl) {

        sendData = "";
        responseData = "";
        responseCode = 0;

        resHandler = null;
        
        path = httpurl;
	    	
	    	try {
			url = new URL(HttpApiConfig.toBackend(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The data and handler are stored in fields that the worker thread reads after it starts.
     */
    public void sendPostMessage(String data, Handler handler) {
        sendData = data;
        resHandler = handler;

        new Thread() {

            @SuppressLint("NewApi")
            @Override
            public void run() {            	
                // Empty or null data sends nothing, and no message is delivered.
                if (sendData == null || sendData.isEmpty()) return;
             
                try {
                
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    // Only a 3-second connect timeout is set; reading the response has no limit set here.
		    urlConnection.setConnectTimeout(3000);

		    urlConnection.setDoInput(true);
		    urlConnection.setDoOutput(true);
		    byte[] mydata = sendData.getBytes("utf-8");

		    urlConnection.setRequestProperty("Content-Type","application/json");

		    urlConnection.setRequestMethod("POST");
		    OutputStream outputStream = urlConnection.getOutputStream();
		    outputStream.write(mydata);
		    
		    // Reading the status code completes the request.
		    responseCode = urlConnection.getResponseCode();
		    if(responseCode == HttpURLConnection.HTTP_OK) {

			  //获取响应的输入流对象  
			  InputStream inputStream = urlConnection.getInputStream(); 
			  //将响应流转换为字符串
			
			responseData = changeInputStream(inputStream, "utf-8");
			
		            System.out.println(responseData);
		    }   

                    if (resHandler != null) {
                        //发送消息到外部
                        android.os.Message msg = new android.os.Message();
                        Bundle b = new Bundle();
                        b.putInt("responseCode", responseCode);
                        b.putString("responseData", responseData);
                        msg.setData(b);
                        resHandler.sendMessage(msg);
                    }

                } catch (IOException e) {
                    // An IOException is only printed, so the handler receives no message.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Buffers the whole stream in memory in 1024-byte chunks and decodes once at the end, so
     * multibyte characters split across chunks decode correctly; returns "" for a null stream or a
     * read error.
     */
    private String changeInputStream(InputStream inputStream, String encode) {

          // 内存流
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          
          // 往内存流中写数据
          // 字节数据
          byte[] data = new byte[1024];
          int len = 0;
          String result = "";
                        
          if (inputStream != null) {
        	  
	        try {
	
			while ((len = inputStream.read(data)) != -1) {
	
			    outputStream.write(data, 0, len);
	        
			}
			result = new String(outputStream.toByteArray(), encode);
        	
        } catch (IOException e) {
        	
        	e.printStackTrace();
        }
          }

          return result;
    }
}
