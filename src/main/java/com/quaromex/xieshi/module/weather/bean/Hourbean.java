package com.quaromex.xieshi.module.weather.bean;

import java.util.List;

/**
 * The hourly weather for a place, from the current hour on. Filled by reflection, so the names are
 * the payload keys.
 */
public class Hourbean {
    private List<Hour> Hours;

    public List<Hour> getHours() {
        return Hours;
    }

    public static class Hour {
        /** HH:mm */
        private String Time;
        private String Weather;
        /** Degrees Celsius. */
        private int Temperature;

        public String getTime() {
            return Time;
        }

        public String getWeather() {
            return Weather;
        }

        public int getTemperature() {
            return Temperature;
        }
    }
}
