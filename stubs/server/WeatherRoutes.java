/*
 * Stand-in backend (see StubServer): the hourly weather. Not a forecast: each hour's weather and
 * temperature are worked out from the place (latitude sets the mean, the hour the daily swing)
 * and the day, so that one place and hour always give the same answer. The clock is the setting
 * "now" (yyyy-MM-ddTHH:mm) when set, else the time in Shanghai.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Objects;

final class WeatherRoutes {
    private static final String[] WEATHER = {"晴", "多云", "阴", "小雨"};
    private static final int HOURS = 6;

    private WeatherRoutes() {
    }

    static void register(StubServer server) {
        server.asmx("/app.ws/ServiceUST.asmx/GetTodayHour", request -> todayHours(server.store, request.json()));
    }

    static JSONObject todayHours(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, "登录已失效，请重新登录", null);
        }
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(param.getString("JD"));
            lat = Double.parseDouble(param.getString("WD"));
        } catch (NullPointerException | NumberFormatException e) {
            return StubServer.xsResult(false, "经纬度有误", null);
        }
        Object now = store.setting("now");
        LocalDateTime hour = (now == null ? LocalDateTime.now(ZoneId.of("Asia/Shanghai")) : LocalDateTime.parse(now.toString()))
                .withMinute(0).withSecond(0).withNano(0);
        JSONArray hours = new JSONArray();
        for (int i = 0; i < HOURS; i++, hour = hour.plusHours(1)) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("Time", String.format("%02d:00", hour.getHour()));
            int pick = Objects.hash(Math.round(lon * 10), Math.round(lat * 10), hour.toLocalDate().toString(), hour.getHour() / 3);
            item.put("Weather", WEATHER[Math.floorMod(pick, WEATHER.length)]);
            item.put("Temperature", (int) Math.round(30 - 0.4 * Math.abs(lat) + 5 * Math.cos(2 * Math.PI * (hour.getHour() - 15) / 24)));
            hours.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("Hours", hours);
        return StubServer.xsResult(true, "", data);
    }
}
