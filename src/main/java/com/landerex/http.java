/*
 * Fetches traffic-violation and driver records over HTTP and parses the returned HTML tables into
 * model objects. getwfinfo and getdriverinfo write raw HTTP/1.1 POST requests to a socket, and
 * getwfinfo2 writes a GET carrying the vehicle's cookie. Each of them reads the response line by
 * line, headers included, until an end marker, then hands the collected text to wfdo or
 * driverinforead. Results and errors come back through shared state, not return values: wfdo
 * appends to bswfs, failures set state and info on the vehicle or driver passed in, and getbswfs
 * and getvehicle read the results afterwards. post, loadRmoteImage and getdm are standalone
 * HttpClient calls that catch their exceptions and return an empty or null result.
 */
package com.landerex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class http {
	private int xh=0;
	/**
	 * Replaced by the vehicle passed to getwfinfo or getwfinfo2; wfdo reads its plate field, and
	 * getvehicle returns it.
	 */
	private vehicle vehicle = new vehicle();
	public String updateDataTime = "";
	private driver driver1 = null;
	List<wfinfo> wdwfs = new ArrayList<wfinfo>();
	/**
	 * wfdo only ever appends to this list, so successive queries on the same instance accumulate
	 * their records here.
	 */
	List<wfinfo> bswfs = new ArrayList<wfinfo>();
	List<NameValuePair> nvpsref = new ArrayList<NameValuePair>();

	/**
	 * Sends body as a UTF-8 form-encoded POST with 20-second connect and read timeouts, and
	 * returns the response lines joined without line breaks. Any exception returns "", so an empty
	 * result can mean either a failure or an empty body.
	 */
	public String post(String strUrl,String body){
		StringBuilder sb = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(strUrl); 
			StringEntity entity = new StringEntity(body, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(entity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();   
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);   
            HttpConnectionParams.setSoTimeout(httpParams, 20000);  
	        HttpResponse response = httpclient.execute(httppost);  
	        HttpEntity httpentity = response.getEntity();
	        InputStream inputstream = httpentity.getContent();  
	        // No charset is given here, so the platform default charset decodes the response.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream)); 	        
	        String line;  
	        while((line = reader.readLine())!= null){
	        	Log.d("test1", line);
	        	sb.append(line);
	        	
	        }
	        reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();		
	}
	/**
	 * 从服务器端下载图片。
	 * @return  图片
	 */
	public Bitmap loadRmoteImage(vehicle veh) {
		Bitmap bitmap = null;
		try{
			HttpGet httpget = new HttpGet(veh.imageUrl); 
			httpget.setHeader("Referer", veh.Referer);
			httpget.setHeader("Cookie", veh.cookie);
			HttpClient httpclient = new DefaultHttpClient();		
	        HttpResponse response = httpclient.execute(httpget);  
	        HttpEntity httpentity = response.getEntity();
	        InputStream is = httpentity.getContent();
	        long contentLength = httpentity.getContentLength();
	        // An unknown length (-1) or a length above Integer.MAX_VALUE becomes -1, in which case
	        // nothing is read and null is returned. For example, a length of 5000 is read as four
	        // 1024-byte chunks and then 904 bytes.
	        int length = (contentLength >= 0 && contentLength <= Integer.MAX_VALUE) ? (int) contentLength : -1;
	        Log.d("test1", "返回大小"+length);
	        if(length!=-1){
	         ByteArrayOutputStream imgOut = new ByteArrayOutputStream();
	         byte[] buffer =new byte[1024];
	         int readLen =0;
	         int destPos =0;
	         // Reads at most the declared length and stops early if the stream ends;
	         // decodeByteArray returns null for data it cannot decode.
	         while(destPos < length && (readLen = is.read(buffer, 0, Math.min(buffer.length, length - destPos)))>0){
	             imgOut.write(buffer, 0, readLen);
	             destPos += readLen;
	         }
	         byte[] imgData = imgOut.toByteArray();
	         bitmap = BitmapFactory.decodeByteArray(imgData,0,imgData.length);
	        }
	        is.close();
		}catch(Exception e){
			e.printStackTrace();			
		}
         return bitmap;
     }
	
	public void getwfinfo(vehicle veh){	
		vehicle = veh;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		String ref = "vehvio.hphm=[SF][HPHM]&vehvio.hpzl=[HPZL]&vehvio.clsbdh=[ENGINE]";
		String ss="";
		try {
			// The first character of sf is URL-encoded into the hphm prefix, and its second
			// character is joined to the plate at the [HPHM] step. sf needs at least two
			// characters; the substring on the [HPHM] line is outside any try, so a shorter sf
			// throws to the caller. If the encoding fails, ss stays "".
			ss = URLEncoder.encode(veh.sf.substring(0,1), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}				
		String hp=veh.hphm;
		hp = hp.replace("挂", "");
		hp = hp.replace("学", "");
		ref = ref.replace("[SF]", ss);
		ref = ref.replace("[HPZL]", veh.hpzl);
		ref = ref.replace("[HPHM]", veh.sf.substring(1, 2)+hp);
		ref = ref.replace("[ENGINE]", veh.engine);
		try (Socket s = new Socket("cx.ytjj.gov.cn", 9081)) {
		    OutputStream out = s.getOutputStream();  
		    // Autoflush is on, so the println below sends the whole request at once.
		    PrintWriter output = new PrintWriter(out,true);
		    sb.append("POST /ytjjvio/veh4tablevio.action HTTP/1.1\r\n");
			sb.append("Host: cx.ytjj.gov.cn:9081\r\n");
			sb.append("Connection: keep-alive\r\n");
			// Content-Length counts the characters of ref, which equals the bytes sent only while
			// ref is all ASCII; URL-encoding the first sf character keeps that part ASCII.
			sb.append("Content-Length: "+ref.length()+"\r\n");
			sb.append("Cache-Control: max-age=0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("Origin: http://cx.ytjj.gov.cn:9081\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.172 Safari/537.22\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://cx.ytjj.gov.cn:9081/ytjjvio/vehvio.action\r\n");
			sb.append("Accept-Encoding: identity\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n\r\n");
			sb.append(ref);
			output.println(sb.toString());
		    Log.d("test1", sb.toString());
		    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"utf-8"));  
	        String line;  
	        while((line = reader.readLine())!= null){
	        	new system().p(line);
	        	// A line containing the no-record alert sets state 8 and returns without calling
	        	// wfdo. The first line containing </table> ends reading, so only the content
	        	// before it is parsed; try-with-resources closes the socket on every path.
	        	if(line.indexOf("alert(\"未查询到违法信息")>-1){
	        		reader.close();
	        		s.close();	        		
	        		vehicle.state = 8;
	        		vehicle.info = "未查询到违法信息";
	        		return;
	        	}else if(line.indexOf("</table>")>-1){
	        		reader.close();
	        		s.close();
	        		break;
	        	}else
	        		sb2.append(line);
	        } 
	        // If the stream ends before either marker appears, the text collected so far is still
	        // parsed. The lines were appended without separators.
	        wfdo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}	
	
	public void getwfinfo2(vehicle veh){	
		vehicle = veh;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		// The detail host is a setting (system property detail.host); its default is the service's address.
		try (Socket s = new Socket(System.getProperty("detail.host", "124.117.209.131"), 8088)) {
		    OutputStream out = s.getOutputStream();  
		    PrintWriter output = new PrintWriter(out,true);
		    // detailurl is sent verbatim as the request target, so it must already be a path.
		    sb.append("GET "+veh.detailurl+" HTTP/1.1\r\n");
			sb.append("Host: 124.117.209.131:8088\r\n");
			sb.append("Connection: keep-alive\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Cache-Control: max-age=0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.172 Safari/537.22\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://124.117.209.131:8088/WebVeh/WfQuery/JdcWfQuery/Search.aspx\r\n");
			sb.append("Accept-Encoding: identity\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
			sb.append("Cookie: " + veh.cookie + "\r\n\r\n");			
			output.println(sb.toString());
		    Log.d("test1", sb.toString());
		    // This server's response is decoded as GBK, unlike the UTF-8 used by getwfinfo.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"GBK"));  
	        String line;  
	        while((line = reader.readLine())!= null){
	        	Log.d("test1", line);
	        	// Reading stops at the footer div, so everything before it, including the response
	        	// headers, goes to wfdo.
	        	if(line.indexOf("<div class=\"footer\">")>-1){
	        		reader.close();
	        		s.close();
	        		break;
	        	}else
	        		sb2.append(line);
	        } 
	        wfdo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}	
	}
	
	public List<wfinfo> getwdwfs(){
		return wdwfs;
	}
	public List<wfinfo> getbswfs(){
		return bswfs;
	}
	public vehicle getvehicle(){
		return vehicle;
	}
	/**
	 * Appends ref to the query string unchanged, so the caller must already have encoded it. Uses
	 * 10-second timeouts and returns only the first response line: "" on an exception, or null
	 * when the body is empty.
	 */
	public String getdm(String ref){
		StringBuilder sb = new StringBuilder();
		String strUrl = "http://m.wfquery.example/android/qwfdm.asp?"+ref;
		new system().p(strUrl);
		String line="";
		try {
			HttpGet httpget = new HttpGet(strUrl); 
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();   
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);   
            HttpConnectionParams.setSoTimeout(httpParams, 10000);  
	        HttpResponse response = httpclient.execute(httpget);  
	        HttpEntity httpentity = response.getEntity();
	        InputStream inputstream = httpentity.getContent();  
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8")); 	        	        
	         
	        line = reader.readLine();
			new system().p("查询返回信息:"+line);
	        reader.close();
	        inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
			line = "";
		}
		return line;		
	}
	/**
	 * Splits the HTML into <tr>…</tr> rows and each row into <td>…</td> cells. Only rows that
	 * yield at least five cells become records, and any cells beyond index 4 are ignored.
	 */
	public void wfdo(String userStr)
	{		
		List<String> trs = new str().getArrayStr(userStr, "<tr>", "</tr>");
		for(int i=0;i<trs.size();i++){
			List<String> wftds = new str().getArrayStr(trs.get(i), "<td>", "</td>");
			for(int j=0;j<wftds.size();j++){
				new system().p(j+":"+wftds.get(j));
			}
			new system().p(i+":"+trs.get(i));
			if(wftds.size()>4){
				wfinfo info = new wfinfo();
				// Builds a <#>-delimited string in this fixed order: plate, cell 0, cell 1, code
				// cell 2, then the fine and points looked up by that code through
				// database().getdm, then cells 3 and 4. The boolean from setvalue decides whether
				// the record is kept.
				String s = vehicle.号牌号码+"<#>";
				String s1 = wftds.get(0)+"<#>";
				String s2 = wftds.get(1)+"<#>";
				String xw = wftds.get(2);
				String s3 = xw +"<#>";
				wfdm dm = new database().getdm(xw);
				String s4 = dm.fk+"<#>";
				String s5 = dm.jf+"<#>";
				String s6 = wftds.get(3)+"<#>";
				String s7 = wftds.get(4)+"<#>";
				if( info.setvalue(s+s1+s2+s3+s4+s5+s6+s7))
					bswfs.add(info);
			}
		}
	}
	public void getdriverinfo(driver drv){
		driver1 = drv;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		// dabh needs at least eight characters; substring(8) runs before the try, so a shorter
		// value throws to the caller.
		String ref = "drvID=" + drv.jszh + "&DaID2=" + drv.dabh.substring(8);		
		try (Socket s = new Socket("cx.ytjj.gov.cn", 9081)) {
		    OutputStream out = s.getOutputStream();  
		    PrintWriter output = new PrintWriter(out,true);
		    sb.append("POST /ytjjvio/drv4tablevio.action HTTP/1.1\r\n");
			sb.append("Host: cx.ytjj.gov.cn:9081\r\n");
			sb.append("Connection: keep-alive\r\n");
			sb.append("Content-Length: "+ref.length()+"\r\n");
			sb.append("Accept: text/html, */*; q=0.01\r\n");
			sb.append("Origin: http://cx.ytjj.gov.cn:9081\r\n");
			sb.append("X-Requested-With: XMLHttpRequest\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.72 Safari/537.36\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://cx.ytjj.gov.cn:9081/ytjjvio/drvvio.action\r\n");
			sb.append("Accept-Encoding: identity\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Cookie: \r\n\r\n");						
			sb.append(ref);
			output.println(sb.toString());
		    Log.d("test1", sb.toString());
		    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"utf-8"));  
	        String line;  
	        while((line = reader.readLine())!= null){
	        	new system().p(line);
	        	// Matches these exact header lines and sets the matching input-error message with
	        	// state 8, returning before any parsing; try-with-resources still closes the
	        	// socket.
	        	if(line.equals("Content-Length: 90")){
	        		driver1.state = 8;
	        		driver1.info = "驾驶证号" + driver1.jszh + "输入不正确，请核实后再查询。";
	        		return;
	        	}else if(line.equals("Content-Length: 91")){
	        		driver1.state = 8;
	        		driver1.info = "档案编号" + driver1.dabh + "信息输入不正确，请核实后再查询。";
	        		return;
	        	}else if(line.indexOf("</body>")>-1){
	        		reader.close();
	        		s.close();
	        		break;
	        	}else
	        		sb2.append(line);
	        } 
	        driverinforead(sb2.toString());      		        
		} catch (Exception e) {
			e.printStackTrace();
			driver1.state = 8;
			driver1.info = "连接服务器出现错误，请稍候再试。。。";
		}
		
	}

	/**
	 * Takes the text between the header cell ending in 状态 and the next </table>, splits it into
	 * cells, and fills the five driver fields only when exactly five cells are found. Any other
	 * count leaves the driver unchanged, with no state or info set.
	 */
	private void driverinforead(String html){
		String tmp = new str().getStr(html, ">状态</td>", "</table>");
		List<String> tds = new str().getArrayStr(tmp,"<td>","</td>");
		if(tds.size()==5){
			driver1.zjcx = tds.get(0);
			driver1.ljjf = tds.get(1);
			driver1.hzrq = tds.get(2);
			driver1.syrq = tds.get(3);
			driver1.zt = new str().getZH(tds.get(4));
		}
	}
}
