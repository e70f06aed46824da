/*
 * Holds one sound command parsed from a Gson JsonObject, in the fields SoundManager.playRequest
 * reads.
 */
package com.jalsator.sound;

import com.google.gson.JsonObject;

public class SoundRequest {

	
	/**
	 * Keys missing from the JSON leave their fields null, which the play methods treat as false
	 * for loop and background; if any present value can't be read as the expected type, null is
	 * returned instead of a partial request.
	 */
	public static SoundRequest fromJSON(JsonObject p_value) {
		
		SoundRequest request = new SoundRequest();
		
		try {
			
			if(p_value.has("id")) { request.id = p_value.get("id").getAsString(); }
			if(p_value.has("url")) { request.url = p_value.get("url").getAsString(); }
			if(p_value.has("command")) { request.command = p_value.get("command").getAsString(); }
			if(p_value.has("loop")) { request.loop = p_value.get("loop").getAsBoolean(); }
			if(p_value.has("background")) { request.background = p_value.get("background").getAsBoolean(); }
			if(p_value.has("all")) { request.all = p_value.get("all").getAsBoolean(); }
			if(p_value.has("fade")) { request.fade = p_value.get("fade").getAsBoolean(); }
		}
		catch(Exception p_e) { return null; }
		
		return request;
	}
	
	public Boolean background;
	public String command;
	public Boolean fade;
	public String id;
	public Boolean loop;
	public String url;
	public Boolean all;
}
