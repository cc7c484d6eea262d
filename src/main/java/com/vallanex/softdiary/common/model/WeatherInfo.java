/*
 * The live weather reply, reduced to a list of readings.
 */
package com.vallanex.softdiary.common.model;

import java.util.List;

/**
 * 高德实况天气的返回结果
 */
public class WeatherInfo {
    /**
     * Can be null or empty when the reply holds no readings, so check before taking the first one.
     */
    private List<Lives> lives;

    public List<Lives> getLives() {
        return lives;
    }

    public static class Lives {
        private String weather;

        public String getWeather() {
            return weather;
        }
    }
}
