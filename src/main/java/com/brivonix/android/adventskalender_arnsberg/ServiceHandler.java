package com.brivonix.android.adventskalender_arnsberg;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceHandler {

	/**
	 * Static, cleared at the start of each request and assigned only on success, so a failed
	 * request returns null.
	 */
	static String lastResponse = null;
	public final static int GET = 1;
	public final static int POST = 2;

	/**
	 * Enable TLS 1.2 on an HttpsURLConnection on devices below Lollipop
	 * by specifying an SSLSocketFactory.
	 *
	 * @param connection the connection to enable TLS v1.2 for
	 */
	public static void enableTls12(HttpsURLConnection connection) {
		// Only applies below Lollipop; newer versions keep the default factory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				// Null arguments select the default key managers, trust managers and random
				// source.
				sc.init(null, null, null);
				connection.setSSLSocketFactory(new TlsOnlySocketFactory(sc.getSocketFactory()));
			} catch (Exception e) {
				// Delegate to default factory if we weren't able to set TLS v1.2 for some reason
			}
		}
	}

	public ServiceHandler() {

	}
	/**
	 * Making service call
	 * @url - url to make request
	 * @method - http request method
	 * */
	public String makeRequest(String url, int method) {
		return this.makeRequest(url, method, null);
	}

 
    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     * */
    public String makeRequest(String urlAddr, int method,
    		List params) {
    	
    	lastResponse = null;
    	try {
    		

    		
    		if (method == GET) {
    			if (params != null) {

    				// For GET, the parameters are URL-encoded as UTF-8 and appended as a query
    				// string.
    				String paramString = URLEncodedUtils.format(params, "utf-8");
    				urlAddr += "?" + paramString;
    			}
    		}
            // The cast requires an https URL; a plain http URL throws ClassCastException, which is
            // not caught here.
            HttpsURLConnection con = (HttpsURLConnection)new URL(urlAddr).openConnection();
    	    enableTls12(con);

    		if(method == POST){
                con.setRequestMethod("POST");
                if(params != null) {
                    // The body is the parameters URL-encoded as UTF-8, as for GET.
                    String urlParameters = URLEncodedUtils.format(params, "utf-8");
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                }
    		}

            // This sends the request. For an error status, getInputStream below throws
            // IOException.
            con.getResponseCode();
    		
		    BufferedReader in = new BufferedReader(
		            new InputStreamReader(con.getInputStream()));
		    String inputLine = "";
		    StringBuilder response = new StringBuilder();
		    // Lines are joined without separators.
		    while (inputLine != null) {
		        inputLine = in.readLine();
                if (inputLine != null)
                    response.append(inputLine);
		    }
		    in.close();

		    lastResponse = response.toString();

		} catch (UnsupportedEncodingException e) {
			// writing error to Log
			e.printStackTrace();
        } catch (IOException e) {
            // writing exception to log
            e.printStackTrace();
        }
 
        return lastResponse;
    
    }

}
