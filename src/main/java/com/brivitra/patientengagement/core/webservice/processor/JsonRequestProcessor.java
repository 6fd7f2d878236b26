/*
 * Serializes the whole parameter map into UTF-8 bytes with one shared Gson.
 */
package com.brivitra.patientengagement.core.webservice.processor;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the parameters as one JSON object, each under its name.
 */
public class JsonRequestProcessor implements IWebRequestProcessor {

    /**
     * Gson instances are thread-safe, so one instance serves every processor and thread.
     */
    private static final Gson GSON = new Gson();

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody(Map<String, Object> parameters) {
        // Each map key becomes a JSON name; for example, two parameters give an object with two
        // members.
        return GSON.toJson(parameters).getBytes(StandardCharsets.UTF_8);
    }
}
