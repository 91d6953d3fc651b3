/*
 * Holds one Jackson ObjectMapper for turning objects into JSON text, reached through getInstance.
 */
package com.bribenex.sdk.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One shared Jackson mapper. Null values (unset bean fields, null map values) are left out of the JSON.
 */
public class HQJacksonManager {
    private static final HQJacksonManager instance = new HQJacksonManager();
    /**
     * One mapper serves every caller because an ObjectMapper is thread-safe once configured.
     * toJson throws JsonProcessingException for any value Jackson cannot serialise.
     */
    private final ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private HQJacksonManager() {
    }

    public static HQJacksonManager getInstance() {
        return instance;
    }

    public String toJson(Object value) throws JsonProcessingException {
        return mapper.writeValueAsString(value);
    }
}
