/*
 * Parses the shared reply envelope of the web services: a "response" object holding result,
 * message and code, plus a "data" member. The factory used decides whether data is read as an
 * array or as an object. A result of "OK" in any letter case marks success and is the only case in
 * which data is read; otherwise only the status fields are kept. Missing keys throw to the caller.
 */
package com.dradaren.quilicura.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjResponse {
 
    private boolean result;
    private String mensaje;
    private String code;
    /**
     * Only one of dataArray and data is set, by the matching factory; the other stays null.
     */
    private JSONArray dataArray;
    private JSONObject data;
    
    public ObjResponse(boolean result, String mensaje, String code) {
		super();
		this.result = result;
		this.mensaje = mensaje;
		this.code = code;
	}
    
    public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public JSONArray getDataArray() {
		return dataArray;
	}

	public void setDataArray(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public static ObjResponse newResponseJSONArray(JSONObject datoIN) throws Exception{
    	ObjResponse res = null;
		JSONObject response = datoIN.getJSONObject("response");
		
		// "ok" or "Ok" also count as success; on success the top-level "data" must exist and be an
		// array, or the call throws.
		if(response.getString("result").equalsIgnoreCase("OK")){
			res = new ObjResponse(true, response.getString("message"), response.getString("code"));
			res.setDataArray(datoIN.getJSONArray("data"));
		}else{
			// A refusal still needs message and code present, or the call throws.
			res = new ObjResponse(false, response.getString("message"), response.getString("code"));
		}
	
		return res;
    }
    
	public static ObjResponse newResponseJSONObject(JSONObject datoIN) throws Exception{
    	ObjResponse res = null;
		JSONObject response = datoIN.getJSONObject("response");
		
		if(response.getString("result").equalsIgnoreCase("OK")){
			res = new ObjResponse(true, response.getString("message"), response.getString("code"));
			res.setData(datoIN.getJSONObject("data"));
		}else{
			res = new ObjResponse(false, response.getString("message"), response.getString("code"));
		}
	
		return res;
    }
	    
}
